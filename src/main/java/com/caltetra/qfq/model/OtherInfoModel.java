/*
 * Collects a user's supplementary details as 19 independent String fields: a company contact,
 * entry times, company attributes and address, a split home address and phone, industry, and
 * income figures. It does not extend ResponseModel, so it has no response code or error fields.
 * The setters store values as given, with no format, range or consistency checks. Every getter
 * returns null until its setter is called.
 */
package com.caltetra.qfq.model;

public class OtherInfoModel {

    /**
     * The company contact's name and mobile number are separate strings, and the mobile number's
     * format is not checked.
     */
    private String company_contact_name;
    private String company_contact_mobile;
    /**
     * The two entry-time fields are kept as separate strings and are never compared or parsed, so
     * nothing ensures any order between them.
     */
    private String company_entry_time;
    private String company_this_entry_time;
    /**
     * Company attribute, name, station, telephone and address are free strings. company_addr is a
     * single value, unlike the home address, which is split across several fields below.
     */
    private String company_attr;
    private String company_name;
    private String company_station;
    private String company_telephone;
    private String company_addr;
    /**
     * The address is kept as separate street, city, district and province strings. Nothing here
     * combines them or checks that they agree, so a caller that needs a full address must join
     * them itself.
     */
    private String street;
    private String city;
    /**
     * The area code and telephone are stored apart and are separate from company_telephone; no
     * combined number is built.
     */
    private String area_code;
    private String telephone;
    private String district;
    private String province;
    /**
     * Industry and income range are kept as the raw strings that were set.
     */
    private String industry;
    private String income_range;
    /**
     * annual_income and month_repay are Strings with no numeric link enforced between them, so
     * comparing them means parsing both first.
     */
    private String annual_income;
    private String month_repay;

    public String getCompany_contact_name() {
        return company_contact_name;
    }

    public void setCompany_contact_name(String company_contact_name) {
        this.company_contact_name = company_contact_name;
    }

    public String getCompany_contact_mobile() {
        return company_contact_mobile;
    }

    public void setCompany_contact_mobile(String company_contact_mobile) {
        this.company_contact_mobile = company_contact_mobile;
    }

    public String getCompany_entry_time() {
        return company_entry_time;
    }

    public void setCompany_entry_time(String company_entry_time) {
        this.company_entry_time = company_entry_time;
    }

    public String getCompany_this_entry_time() {
        return company_this_entry_time;
    }

    public void setCompany_this_entry_time(String company_this_entry_time) {
        this.company_this_entry_time = company_this_entry_time;
    }

    public String getCompany_attr() {
        return company_attr;
    }

    public void setCompany_attr(String company_attr) {
        this.company_attr = company_attr;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_station() {
        return company_station;
    }

    public void setCompany_station(String company_station) {
        this.company_station = company_station;
    }

    public String getCompany_telephone() {
        return company_telephone;
    }

    public void setCompany_telephone(String company_telephone) {
        this.company_telephone = company_telephone;
    }

    public String getCompany_addr() {
        return company_addr;
    }

    public void setCompany_addr(String company_addr) {
        this.company_addr = company_addr;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIncome_range() {
        return income_range;
    }

    public void setIncome_range(String income_range) {
        this.income_range = income_range;
    }

    public String getAnnual_income() {
        return annual_income;
    }

    public void setAnnual_income(String annual_income) {
        this.annual_income = annual_income;
    }

    public String getMonth_repay() {
        return month_repay;
    }

    public void setMonth_repay(String month_repay) {
        this.month_repay = month_repay;
    }

}
