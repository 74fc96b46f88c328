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

    public int getIs_zhima_opened() {
        return is_zhima_opened;
    }

    public LoanTypeDataBean getLoan_type_data() {
        return loan_type_data;
    }

    public static class LoanTypeDataBean implements Serializable {

        private IdentityAuthBean identity_auth;
        private PersonInfoBean person_info;
        private RelationInfoBean relation_info;
        private WorkInfoBean work_info;

        public IdentityAuthBean getIdentity_auth() {
            return identity_auth;
        }

        public PersonInfoBean getPerson_info() {
            return person_info;
        }

        public RelationInfoBean getRelation_info() {
            return relation_info;
        }

        public WorkInfoBean getWork_info() {
            return work_info;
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

            public int getIdcard_front() {
                return idcard_front;
            }

            public int getIdcard_front_norequired() {
                return idcard_front_norequired;
            }

            public int getIdcard_name() {
                return idcard_name;
            }

            public int getIdcard_name_norequired() {
                return idcard_name_norequired;
            }

            public int getIdcard_number() {
                return idcard_number;
            }

            public int getIdcard_number_norequired() {
                return idcard_number_norequired;
            }

            public int getIdcard_original_back() {
                return idcard_original_back;
            }

            public int getIdcard_original_back_norequired() {
                return idcard_original_back_norequired;
            }

            public int getIdcard_original_front() {
                return idcard_original_front;
            }

            public int getIdcard_original_front_norequired() {
                return idcard_original_front_norequired;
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

            public int getChildren_num() {
                return children_num;
            }

            public int getChildren_num_norequired() {
                return children_num_norequired;
            }

            public int getEdu_background() {
                return edu_background;
            }

            public int getEdu_background_norequired() {
                return edu_background_norequired;
            }

            public int getHome_monthly_income() {
                return home_monthly_income;
            }

            public int getHome_monthly_income_norequired() {
                return home_monthly_income_norequired;
            }

            public int getHouse_attr() {
                return house_attr;
            }

            public int getHouse_attr_norequired() {
                return house_attr_norequired;
            }

            public int getMarriage() {
                return marriage;
            }

            public int getMarriage_norequired() {
                return marriage_norequired;
            }

            public int getPersonal_email() {
                return personal_email;
            }

            public int getPersonal_email_norequired() {
                return personal_email_norequired;
            }

            public int getQq() {
                return qq;
            }

            public int getQq_norequired() {
                return qq_norequired;
            }

            public int getRecent_addr() {
                return recent_addr;
            }

            public int getRecent_addr_norequired() {
                return recent_addr_norequired;
            }

            public int getWeixin() {
                return weixin;
            }

            public int getWeixin_norequired() {
                return weixin_norequired;
            }
        }

        public static class RelationInfoBean implements Serializable {

            private int contact_is_effect;
            private List<ContactInfoBean> contact_info;

            public int getContact_is_effect() {
                return contact_is_effect;
            }

            public List<ContactInfoBean> getContact_info() {
                return contact_info;
            }

            public static class ContactInfoBean implements Serializable {

                private String company;
                private String contact;

                public String getCompany() {
                    return company;
                }

                public String getContact() {
                    return contact;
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

            public int getAnnual_income() {
                return annual_income;
            }

            public int getMonth_repay() {
                return month_repay;
            }

            public int getCompany_addr() {
                return company_addr;
            }

            public int getCompany_addr_norequired() {
                return company_addr_norequired;
            }

            public int getCompany_contact_mobile() {
                return company_contact_mobile;
            }

            public int getCompany_contact_mobile_norequired() {
                return company_contact_mobile_norequired;
            }

            public int getCompany_contact_name() {
                return company_contact_name;
            }

            public int getCompany_contact_name_norequired() {
                return company_contact_name_norequired;
            }

            public int getCompany_entry_time() {
                return company_entry_time;
            }

            public int getCompany_entry_time_norequired() {
                return company_entry_time_norequired;
            }

            public int getCompany_name() {
                return company_name;
            }

            public int getCompany_name_norequired() {
                return company_name_norequired;
            }

            public int getCompany_station() {
                return company_station;
            }

            public int getCompany_station_norequired() {
                return company_station_norequired;
            }

            public int getCompany_telephone() {
                return company_telephone;
            }

            public int getCompany_telephone_norequired() {
                return company_telephone_norequired;
            }

            public int getCompany_this_entry_time() {
                return company_this_entry_time;
            }

            public int getCompany_this_entry_time_norequired() {
                return company_this_entry_time_norequired;
            }

            public int getIncome_range() {
                return income_range;
            }

            public int getIncome_range_norequired() {
                return income_range_norequired;
            }

            public int getIndustry() {
                return industry;
            }

            public int getIndustry_norequired() {
                return industry_norequired;
            }

            public int getUnit_property() {
                return unit_property;
            }

            public int getUnit_property_norequired() {
                return unit_property_norequired;
            }
        }
    }
}
