package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * description:认证资料配置(各项是否显示/是否必填 1--是)
 */
public class AuthInfoConfigModel extends ResponseModel implements Serializable {

    private int is_mobile_credit_opened;
    private int is_zhima_opened;
    private LoanTypeDataBean loan_type_data;

    public int getIs_mobile_credit_opened() {
        return is_mobile_credit_opened;
    }

    public void setIs_mobile_credit_opened(int is_mobile_credit_opened) {
        this.is_mobile_credit_opened = is_mobile_credit_opened;
    }

    public int getIs_zhima_opened() {
        return is_zhima_opened;
    }

    public void setIs_zhima_opened(int is_zhima_opened) {
        this.is_zhima_opened = is_zhima_opened;
    }

    public LoanTypeDataBean getLoan_type_data() {
        return loan_type_data;
    }

    public void setLoan_type_data(LoanTypeDataBean loan_type_data) {
        this.loan_type_data = loan_type_data;
    }

    public static class LoanTypeDataBean implements Serializable {

        private IdentityAuthBean identity_auth;
        private PersonInfoBean person_info;
        private RelationInfoBean relation_info;
        private WorkInfoBean work_info;

        public IdentityAuthBean getIdentity_auth() {
            return identity_auth;
        }

        public void setIdentity_auth(IdentityAuthBean identity_auth) {
            this.identity_auth = identity_auth;
        }

        public PersonInfoBean getPerson_info() {
            return person_info;
        }

        public void setPerson_info(PersonInfoBean person_info) {
            this.person_info = person_info;
        }

        public RelationInfoBean getRelation_info() {
            return relation_info;
        }

        public void setRelation_info(RelationInfoBean relation_info) {
            this.relation_info = relation_info;
        }

        public WorkInfoBean getWork_info() {
            return work_info;
        }

        public void setWork_info(WorkInfoBean work_info) {
            this.work_info = work_info;
        }

        public static class IdentityAuthBean implements Serializable {

            private int id_is_effect;
            private int idcard_front;
            private int idcard_front_norequired;
            private int idcard_name;
            private int idcard_name_norequired;
            private int idcard_number;
            private int idcard_number_norequired;
            private int idcard_original_back;
            private int idcard_original_back_norequired;
            private int idcard_original_front;
            private int idcard_original_front_norequired;

            public int getId_is_effect() {
                return id_is_effect;
            }

            public void setId_is_effect(int id_is_effect) {
                this.id_is_effect = id_is_effect;
            }

            public int getIdcard_front() {
                return idcard_front;
            }

            public void setIdcard_front(int idcard_front) {
                this.idcard_front = idcard_front;
            }

            public int getIdcard_front_norequired() {
                return idcard_front_norequired;
            }

            public void setIdcard_front_norequired(int idcard_front_norequired) {
                this.idcard_front_norequired = idcard_front_norequired;
            }

            public int getIdcard_name() {
                return idcard_name;
            }

            public void setIdcard_name(int idcard_name) {
                this.idcard_name = idcard_name;
            }

            public int getIdcard_name_norequired() {
                return idcard_name_norequired;
            }

            public void setIdcard_name_norequired(int idcard_name_norequired) {
                this.idcard_name_norequired = idcard_name_norequired;
            }

            public int getIdcard_number() {
                return idcard_number;
            }

            public void setIdcard_number(int idcard_number) {
                this.idcard_number = idcard_number;
            }

            public int getIdcard_number_norequired() {
                return idcard_number_norequired;
            }

            public void setIdcard_number_norequired(int idcard_number_norequired) {
                this.idcard_number_norequired = idcard_number_norequired;
            }

            public int getIdcard_original_back() {
                return idcard_original_back;
            }

            public void setIdcard_original_back(int idcard_original_back) {
                this.idcard_original_back = idcard_original_back;
            }

            public int getIdcard_original_back_norequired() {
                return idcard_original_back_norequired;
            }

            public void setIdcard_original_back_norequired(int idcard_original_back_norequired) {
                this.idcard_original_back_norequired = idcard_original_back_norequired;
            }

            public int getIdcard_original_front() {
                return idcard_original_front;
            }

            public void setIdcard_original_front(int idcard_original_front) {
                this.idcard_original_front = idcard_original_front;
            }

            public int getIdcard_original_front_norequired() {
                return idcard_original_front_norequired;
            }

            public void setIdcard_original_front_norequired(int idcard_original_front_norequired) {
                this.idcard_original_front_norequired = idcard_original_front_norequired;
            }
        }

        public static class PersonInfoBean implements Serializable {

            private int person_is_effect;
            private int children_num;
            private int children_num_norequired;
            private int edu_background;
            private int edu_background_norequired;
            private int home_monthly_income;
            private int home_monthly_income_norequired;
            private int house_attr;
            private int house_attr_norequired;
            private int marriage;
            private int marriage_norequired;
            private int personal_email;
            private int personal_email_norequired;
            private int qq;
            private int qq_norequired;
            private int recent_addr;
            private int recent_addr_norequired;
            private int weixin;
            private int weixin_norequired;

            public int getPerson_is_effect() {
                return person_is_effect;
            }

            public void setPerson_is_effect(int person_is_effect) {
                this.person_is_effect = person_is_effect;
            }

            public int getChildren_num() {
                return children_num;
            }

            public void setChildren_num(int children_num) {
                this.children_num = children_num;
            }

            public int getChildren_num_norequired() {
                return children_num_norequired;
            }

            public void setChildren_num_norequired(int children_num_norequired) {
                this.children_num_norequired = children_num_norequired;
            }

            public int getEdu_background() {
                return edu_background;
            }

            public void setEdu_background(int edu_background) {
                this.edu_background = edu_background;
            }

            public int getEdu_background_norequired() {
                return edu_background_norequired;
            }

            public void setEdu_background_norequired(int edu_background_norequired) {
                this.edu_background_norequired = edu_background_norequired;
            }

            public int getHome_monthly_income() {
                return home_monthly_income;
            }

            public void setHome_monthly_income(int home_monthly_income) {
                this.home_monthly_income = home_monthly_income;
            }

            public int getHome_monthly_income_norequired() {
                return home_monthly_income_norequired;
            }

            public void setHome_monthly_income_norequired(int home_monthly_income_norequired) {
                this.home_monthly_income_norequired = home_monthly_income_norequired;
            }

            public int getHouse_attr() {
                return house_attr;
            }

            public void setHouse_attr(int house_attr) {
                this.house_attr = house_attr;
            }

            public int getHouse_attr_norequired() {
                return house_attr_norequired;
            }

            public void setHouse_attr_norequired(int house_attr_norequired) {
                this.house_attr_norequired = house_attr_norequired;
            }

            public int getMarriage() {
                return marriage;
            }

            public void setMarriage(int marriage) {
                this.marriage = marriage;
            }

            public int getMarriage_norequired() {
                return marriage_norequired;
            }

            public void setMarriage_norequired(int marriage_norequired) {
                this.marriage_norequired = marriage_norequired;
            }

            public int getPersonal_email() {
                return personal_email;
            }

            public void setPersonal_email(int personal_email) {
                this.personal_email = personal_email;
            }

            public int getPersonal_email_norequired() {
                return personal_email_norequired;
            }

            public void setPersonal_email_norequired(int personal_email_norequired) {
                this.personal_email_norequired = personal_email_norequired;
            }

            public int getQq() {
                return qq;
            }

            public void setQq(int qq) {
                this.qq = qq;
            }

            public int getQq_norequired() {
                return qq_norequired;
            }

            public void setQq_norequired(int qq_norequired) {
                this.qq_norequired = qq_norequired;
            }

            public int getRecent_addr() {
                return recent_addr;
            }

            public void setRecent_addr(int recent_addr) {
                this.recent_addr = recent_addr;
            }

            public int getRecent_addr_norequired() {
                return recent_addr_norequired;
            }

            public void setRecent_addr_norequired(int recent_addr_norequired) {
                this.recent_addr_norequired = recent_addr_norequired;
            }

            public int getWeixin() {
                return weixin;
            }

            public void setWeixin(int weixin) {
                this.weixin = weixin;
            }

            public int getWeixin_norequired() {
                return weixin_norequired;
            }

            public void setWeixin_norequired(int weixin_norequired) {
                this.weixin_norequired = weixin_norequired;
            }
        }

        public static class RelationInfoBean implements Serializable {

            private int contact_is_effect;
            private List<ContactInfoBean> contact_info;

            public int getContact_is_effect() {
                return contact_is_effect;
            }

            public void setContact_is_effect(int contact_is_effect) {
                this.contact_is_effect = contact_is_effect;
            }

            public List<ContactInfoBean> getContact_info() {
                return contact_info;
            }

            public void setContact_info(List<ContactInfoBean> contact_info) {
                this.contact_info = contact_info;
            }

            public static class ContactInfoBean implements Serializable {

                private String company;
                private String contact;

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getContact() {
                    return contact;
                }

                public void setContact(String contact) {
                    this.contact = contact;
                }
            }
        }

        public static class WorkInfoBean implements Serializable {

            private int work_is_effect;
            private int annual_income;
            private int month_repay;
            private int company_addr;
            private int company_addr_norequired;
            private int company_contact_mobile;
            private int company_contact_mobile_norequired;
            private int company_contact_name;
            private int company_contact_name_norequired;
            private int company_entry_time;
            private int company_entry_time_norequired;
            private int company_name;
            private int company_name_norequired;
            private int company_station;
            private int company_station_norequired;
            private int company_telephone;
            private int company_telephone_norequired;
            private int company_this_entry_time;
            private int company_this_entry_time_norequired;
            private int income_range;
            private int income_range_norequired;
            private int industry;
            private int industry_norequired;
            private int unit_property;
            private int unit_property_norequired;

            public int getWork_is_effect() {
                return work_is_effect;
            }

            public void setWork_is_effect(int work_is_effect) {
                this.work_is_effect = work_is_effect;
            }

            public int getAnnual_income() {
                return annual_income;
            }

            public void setAnnual_income(int annual_income) {
                this.annual_income = annual_income;
            }

            public int getMonth_repay() {
                return month_repay;
            }

            public void setMonth_repay(int month_repay) {
                this.month_repay = month_repay;
            }

            public int getCompany_addr() {
                return company_addr;
            }

            public void setCompany_addr(int company_addr) {
                this.company_addr = company_addr;
            }

            public int getCompany_addr_norequired() {
                return company_addr_norequired;
            }

            public void setCompany_addr_norequired(int company_addr_norequired) {
                this.company_addr_norequired = company_addr_norequired;
            }

            public int getCompany_contact_mobile() {
                return company_contact_mobile;
            }

            public void setCompany_contact_mobile(int company_contact_mobile) {
                this.company_contact_mobile = company_contact_mobile;
            }

            public int getCompany_contact_mobile_norequired() {
                return company_contact_mobile_norequired;
            }

            public void setCompany_contact_mobile_norequired(int company_contact_mobile_norequired) {
                this.company_contact_mobile_norequired = company_contact_mobile_norequired;
            }

            public int getCompany_contact_name() {
                return company_contact_name;
            }

            public void setCompany_contact_name(int company_contact_name) {
                this.company_contact_name = company_contact_name;
            }

            public int getCompany_contact_name_norequired() {
                return company_contact_name_norequired;
            }

            public void setCompany_contact_name_norequired(int company_contact_name_norequired) {
                this.company_contact_name_norequired = company_contact_name_norequired;
            }

            public int getCompany_entry_time() {
                return company_entry_time;
            }

            public void setCompany_entry_time(int company_entry_time) {
                this.company_entry_time = company_entry_time;
            }

            public int getCompany_entry_time_norequired() {
                return company_entry_time_norequired;
            }

            public void setCompany_entry_time_norequired(int company_entry_time_norequired) {
                this.company_entry_time_norequired = company_entry_time_norequired;
            }

            public int getCompany_name() {
                return company_name;
            }

            public void setCompany_name(int company_name) {
                this.company_name = company_name;
            }

            public int getCompany_name_norequired() {
                return company_name_norequired;
            }

            public void setCompany_name_norequired(int company_name_norequired) {
                this.company_name_norequired = company_name_norequired;
            }

            public int getCompany_station() {
                return company_station;
            }

            public void setCompany_station(int company_station) {
                this.company_station = company_station;
            }

            public int getCompany_station_norequired() {
                return company_station_norequired;
            }

            public void setCompany_station_norequired(int company_station_norequired) {
                this.company_station_norequired = company_station_norequired;
            }

            public int getCompany_telephone() {
                return company_telephone;
            }

            public void setCompany_telephone(int company_telephone) {
                this.company_telephone = company_telephone;
            }

            public int getCompany_telephone_norequired() {
                return company_telephone_norequired;
            }

            public void setCompany_telephone_norequired(int company_telephone_norequired) {
                this.company_telephone_norequired = company_telephone_norequired;
            }

            public int getCompany_this_entry_time() {
                return company_this_entry_time;
            }

            public void setCompany_this_entry_time(int company_this_entry_time) {
                this.company_this_entry_time = company_this_entry_time;
            }

            public int getCompany_this_entry_time_norequired() {
                return company_this_entry_time_norequired;
            }

            public void setCompany_this_entry_time_norequired(int company_this_entry_time_norequired) {
                this.company_this_entry_time_norequired = company_this_entry_time_norequired;
            }

            public int getIncome_range() {
                return income_range;
            }

            public void setIncome_range(int income_range) {
                this.income_range = income_range;
            }

            public int getIncome_range_norequired() {
                return income_range_norequired;
            }

            public void setIncome_range_norequired(int income_range_norequired) {
                this.income_range_norequired = income_range_norequired;
            }

            public int getIndustry() {
                return industry;
            }

            public void setIndustry(int industry) {
                this.industry = industry;
            }

            public int getIndustry_norequired() {
                return industry_norequired;
            }

            public void setIndustry_norequired(int industry_norequired) {
                this.industry_norequired = industry_norequired;
            }

            public int getUnit_property() {
                return unit_property;
            }

            public void setUnit_property(int unit_property) {
                this.unit_property = unit_property;
            }

            public int getUnit_property_norequired() {
                return unit_property_norequired;
            }

            public void setUnit_property_norequired(int unit_property_norequired) {
                this.unit_property_norequired = unit_property_norequired;
            }
        }
    }
}
