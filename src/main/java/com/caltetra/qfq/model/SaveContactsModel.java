/*
 * Holds one contact entry: company, name, mobile, relationship and show_company. Every field is a
 * plain string except mobile, which is normalized both when it is stored and when it is read.
 */
package com.caltetra.qfq.model;

import android.text.TextUtils;

public class SaveContactsModel {
    private String company;
    private String name;
    private String mobile;
    private String relationship;
    private String show_company;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        // The getter normalizes again, so the returned value has no spaces even if the field was
        // assigned without the setter. Null or empty values come back unchanged.
        return !TextUtils.isEmpty(mobile)?mobile.trim().replace(" ",""):mobile;
    }

    public void setMobile(String mobile) {
        // Trims the ends, then removes every ordinary space, so " 138 0000 " becomes "1380000".
        // Tabs inside the value are not removed, and null or empty input is stored as given.
        this.mobile = !TextUtils.isEmpty(mobile)?mobile.trim().replace(" ",""):mobile;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getShow_company() {
        return show_company;
    }

    public void setShow_company(String show_company) {
        this.show_company = show_company;
    }
}
