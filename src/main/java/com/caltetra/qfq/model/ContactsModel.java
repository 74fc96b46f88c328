package com.caltetra.qfq.model;

/**
 * description:联系人
 */
public class ContactsModel {

    private String name;
    private String phone;
    private String workUnit;
    private String relationShip;
    private String showWOrkUnit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getShowWOrkUnit() {
        return showWOrkUnit;
    }

    public void setShowWOrkUnit(String showWOrkUnit) {
        this.showWOrkUnit = showWOrkUnit;
    }
}
