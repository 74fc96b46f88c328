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

    public String getPhone() {
        return phone;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public String getShowWOrkUnit() {
        return showWOrkUnit;
    }
}
