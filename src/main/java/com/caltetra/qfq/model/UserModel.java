/*
 * Stores a user record as a tree of mutable, serializable value objects. The top level holds
 * numeric and boolean status values and one UserInfoBean, which holds scalar profile values, a set
 * of static nested sub-beans, and a list of contact entries. Every accessor stores or returns its
 * field unchanged, except the contact entry's mobile number, which is stripped of spaces on both
 * read and write. No method links one field to another, so calls can come in any order; unset
 * references read as null and unset numbers as zero or false.
 */
package com.caltetra.qfq.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Whatever ResponseModel declares is inherited here. Java serialization writes those superclass
 * fields only if ResponseModel is itself Serializable; if it is not, its no-arg constructor runs
 * when an instance is read back. No serialVersionUID is declared here or in any nested class, so
 * the runtime derives one from each class's shape. Adding, removing or retyping a field therefore
 * makes bytes written before the change fail to read with InvalidClassException.
 */
public class UserModel extends ResponseModel implements Serializable {
    /**
     * The only path into the nested profile. It stays null until setUser_info runs or
     * deserialization fills it, so callers must check it before reaching into UserInfoBean.
     */
    private UserInfoBean user_info;

    /**
     * The status and id codes are raw ints with no range check, and any int a caller sets is kept.
     * An unset code reads as 0, which is indistinguishable from an explicit 0.
     */
    private int bid_status;
    private int recent_loan_type_id;
    /**
     * This and dragon_stage_display are true booleans, unlike the int is_* flags in UserInfoBean,
     * and they read as false until set.
     */
    private boolean pay_jump;
    /**
     * The amount fields are floats, which carry about seven significant digits. Near one million,
     * adjacent floats are 0.125 apart, so 1234567.89 is held as 1234567.875 and prints as
     * 1234567.9.
     */
    private float max_credit_quota;
    private float credit_quota;
    private float no_repay_money;
    private int deal_temp_id;
    /**
     * No code ties usable_quota to credit_quota or max_credit_quota. Each keeps the value it was
     * given, so a reader cannot assume any ordering among the three.
     */
    private float usable_quota;
    /**
     * The only long at this level. An id above Integer.MAX_VALUE (2147483647) fits here but would
     * not fit the int id fields beside it.
     */
    private long deal_progress_id;
    private int deal_button_type;
    private int deal_loan_type_id;
    private boolean dragon_stage_display;


    /**
     * No accessor in the file synchronizes. If one instance is shared between threads, outside
     * locking is needed for a value set on one thread to be reliably seen by a get on another.
     */
    public int getBid_status() {
        return bid_status;
    }

    public void setBid_status(int bid_status) {
        this.bid_status = bid_status;
    }

    public int getRecent_loan_type_id() {
        return recent_loan_type_id;
    }

    public void setRecent_loan_type_id(int recent_loan_type_id) {
        this.recent_loan_type_id = recent_loan_type_id;
    }

    public boolean isPay_jump() {
        return pay_jump;
    }

    public void setPay_jump(boolean pay_jump) {
        this.pay_jump = pay_jump;
    }

    public float getMax_credit_quota() {
        return max_credit_quota;
    }

    public void setMax_credit_quota(float max_credit_quota) {
        this.max_credit_quota = max_credit_quota;
    }

    public float getCredit_quota() {
        return credit_quota;
    }

    public void setCredit_quota(float credit_quota) {
        this.credit_quota = credit_quota;
    }

    public float getNo_repay_money() {
        return no_repay_money;
    }

    public void setNo_repay_money(float no_repay_money) {
        this.no_repay_money = no_repay_money;
    }

    public int getDeal_temp_id() {
        return deal_temp_id;
    }

    public void setDeal_temp_id(int deal_temp_id) {
        this.deal_temp_id = deal_temp_id;
    }

    public float getUsable_quota() {
        return usable_quota;
    }

    public void setUsable_quota(float usable_quota) {
        this.usable_quota = usable_quota;
    }

    public long getDeal_progress_id() {
        return deal_progress_id;
    }

    public void setDeal_progress_id(long deal_progress_id) {
        this.deal_progress_id = deal_progress_id;
    }

    public int getDeal_button_type() {
        return deal_button_type;
    }

    public void setDeal_button_type(int deal_button_type) {
        this.deal_button_type = deal_button_type;
    }

    public int getDeal_loan_type_id() {
        return deal_loan_type_id;
    }

    public void setDeal_loan_type_id(int deal_loan_type_id) {
        this.deal_loan_type_id = deal_loan_type_id;
    }

    public boolean isDragon_stage_display() {
        return dragon_stage_display;
    }

    public void setDragon_stage_display(boolean dragon_stage_display) {
        this.dragon_stage_display = dragon_stage_display;
    }

    /**
     * Returns the stored object, not a copy, so changes made through the result show up in this
     * UserModel.
     */
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Static, so it carries no hidden reference to a UserModel and can be created or serialized on
     * its own; the same holds for every bean nested inside it. If it or a nested bean were made
     * non-static, serializing it would also pull in the enclosing instance.
     */
    public static class UserInfoBean implements Serializable {
        /**
         * id is a String while pid is an int, so comparing the two needs a conversion first.
         */
        private String id;
        private int pid;
        private String user_name;
        private int age;
        private String zm_openid;
        private String create_time_format;
        /**
         * Each *_info field is an independent sub-bean, and no setter checks the others. A profile
         * can therefore be partly filled, with any mix of null and non-null sections.
         */
        private PicInfoBean pic_info;
        private PersonInfoBean person_info;
        private IdcardInfoBean idcard_info;
        private WorkInfoBean work_info;
        private ContactsInfoBean contacts_info;
        private int borrower;
        private XxInfoBean xx_info;
        private EduInfoBean edu_info;
        private MobileInfoBean mobile_info;
        /**
         * Unlike ContactListBean.mobile, this number is stored and returned exactly as given,
         * spaces included.
         */
        private String mobile;
        private int user_level_id;
        private String email;
        private int sex;
        /**
         * The is_* values are ints rather than booleans, so a caller's 2 or -1 is kept as is. An
         * unset flag reads as 0, and nothing here maps other values onto yes or no.
         */
        private int is_paypassword;
        private int is_n_paypassword;
        private int is_multy_borrow;
        private int is_bind_bankCard;
        private int is_wtcz_opened;
        /**
         * money and lock_money are strings, unlike the float amounts on UserModel. Arithmetic on
         * them needs parsing first and must cope with null or non-numeric text.
         */
        private String money;
        private int is_fu_signed;
        private MobilebookInfoBean mobilebook_info;
        private FaceInfoBean face_info;
        private RegionInfoBean region_info;
        private CreditcardInfoBean creditcard_info;
        private String lock_money;
        private int is_opened_fuiou;

        /**
         * Each sub-bean getter here returns the stored object, and each setter keeps the caller's
         * object rather than copying it. Two holders of the same bean therefore see each other's
         * changes.
         */
        public FaceInfoBean getFace_info() {
            return face_info;
        }

        public void setFace_info(FaceInfoBean face_info) {
            this.face_info = face_info;
        }

        public MobilebookInfoBean getMobilebook_info() {
            return mobilebook_info;
        }

        public void setMobilebook_info(MobilebookInfoBean mobilebook_info) {
            this.mobilebook_info = mobilebook_info;
        }

        public RegionInfoBean getRegion_info() {
            return region_info;
        }

        public void setRegion_info(RegionInfoBean region_info) {
            this.region_info = region_info;
        }

        public CreditcardInfoBean getCreditcard_info() {
            return creditcard_info;
        }

        public void setCreditcard_info(CreditcardInfoBean creditcard_info) {
            this.creditcard_info = creditcard_info;
        }

        public int getIs_fu_signed() {
            return is_fu_signed;
        }

        public void setIs_fu_signed(int is_fu_signed) {
            this.is_fu_signed = is_fu_signed;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getZm_openid() {
            return zm_openid;
        }

        public void setZm_openid(String zm_openid) {
            this.zm_openid = zm_openid;
        }

        public String getCreate_time_format() {
            return create_time_format;
        }

        public void setCreate_time_format(String create_time_format) {
            this.create_time_format = create_time_format;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public IdcardInfoBean getIdcard_info() {
            return idcard_info;
        }

        public void setIdcard_info(IdcardInfoBean idcard_info) {
            this.idcard_info = idcard_info;
        }

        public int getBorrower() {
            return borrower;
        }

        public void setBorrower(int borrower) {
            this.borrower = borrower;
        }

        public XxInfoBean getXx_info() {
            return xx_info;
        }

        public void setXx_info(XxInfoBean xx_info) {
            this.xx_info = xx_info;
        }

        public EduInfoBean getEdu_info() {
            return edu_info;
        }

        public void setEdu_info(EduInfoBean edu_info) {
            this.edu_info = edu_info;
        }

        public WorkInfoBean getWork_info() {
            return work_info;
        }

        public void setWork_info(WorkInfoBean work_info) {
            this.work_info = work_info;
        }

        public PersonInfoBean getPerson_info() {
            return person_info;
        }

        public void setPerson_info(PersonInfoBean person_info) {
            this.person_info = person_info;
        }

        public ContactsInfoBean getContacts_info() {
            return contacts_info;
        }

        public void setContacts_info(ContactsInfoBean contacts_info) {
            this.contacts_info = contacts_info;
        }

        public PicInfoBean getPic_info() {
            return pic_info;
        }

        public void setPic_info(PicInfoBean pic_info) {
            this.pic_info = pic_info;
        }

        public MobileInfoBean getMobile_info() {
            return mobile_info;
        }

        public void setMobile_info(MobileInfoBean mobile_info) {
            this.mobile_info = mobile_info;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getUser_level_id() {
            return user_level_id;
        }

        public void setUser_level_id(int user_level_id) {
            this.user_level_id = user_level_id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getIs_paypassword() {
            return is_paypassword;
        }

        public void setIs_paypassword(int is_paypassword) {
            this.is_paypassword = is_paypassword;
        }

        public int getIs_n_paypassword() {
            return is_n_paypassword;
        }

        public void setIs_n_paypassword(int is_n_paypassword) {
            this.is_n_paypassword = is_n_paypassword;
        }

        public int getIs_multy_borrow() {
            return is_multy_borrow;
        }

        public void setIs_multy_borrow(int is_multy_borrow) {
            this.is_multy_borrow = is_multy_borrow;
        }

        public int getIs_bind_bankCard() {
            return is_bind_bankCard;
        }

        public void setIs_bind_bankCard(int is_bind_bankCard) {
            this.is_bind_bankCard = is_bind_bankCard;
        }

        public int getIs_wtcz_opened() {
            return is_wtcz_opened;
        }

        public void setIs_wtcz_opened(int is_wtcz_opened) {
            this.is_wtcz_opened = is_wtcz_opened;
        }

        public int getIs_opened_fuiou() {
            return is_opened_fuiou;
        }

        public void setIs_opened_fuiou(int is_opened_fuiou) {
            this.is_opened_fuiou = is_opened_fuiou;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getLock_money() {
            return lock_money;
        }

        public void setLock_money(String lock_money) {
            this.lock_money = lock_money;
        }

        /**
         * Three int flags that the code never cross-checks, so any combination, such as 0, 0, 1,
         * is stored as given.
         */
        public static class MobileInfoBean implements Serializable {

            private int is_mobile_credit_opened;
            private int is_mobile_credit_submited;
            private int is_mobile_credit_passed;

            public int getIs_mobile_credit_opened() {
                return is_mobile_credit_opened;
            }

            public void setIs_mobile_credit_opened(int is_mobile_credit_opened) {
                this.is_mobile_credit_opened = is_mobile_credit_opened;
            }

            public int getIs_mobile_credit_submited() {
                return is_mobile_credit_submited;
            }

            public void setIs_mobile_credit_submited(int is_mobile_credit_submited) {
                this.is_mobile_credit_submited = is_mobile_credit_submited;
            }

            public int getIs_mobile_credit_passed() {
                return is_mobile_credit_passed;
            }

            public void setIs_mobile_credit_passed(int is_mobile_credit_passed) {
                this.is_mobile_credit_passed = is_mobile_credit_passed;
            }
        }


        /**
         * CreditcardInfoBean, RegionInfoBean, MobilebookInfoBean, FaceInfoBean and EduInfoBean
         * each hold only a passed string and share one shape. They are distinct types, though, so
         * one cannot be assigned where another is declared.
         */
        public static class CreditcardInfoBean implements Serializable {

            /**
             * Kept as text, so null, an empty string and any status wording are all accepted and
             * returned unchanged.
             */
            private String passed;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

        }

        /**
         * Same single-string shape as CreditcardInfoBean. Its passed value is separate from the
         * passed values of the other sections, so updating one leaves the rest as they were.
         */
        public static class RegionInfoBean implements Serializable {
            private String passed;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }
        }

        /**
         * Same single passed string as its siblings, with no conversion on get or set.
         */
        public static class MobilebookInfoBean implements Serializable {

            private String passed;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

        }

        /**
         * Another single passed string, stored and returned as given, with null when unset.
         */
        public static class FaceInfoBean implements Serializable {
            private String passed;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }
        }

        /**
         * Holds eight image references as strings, none checked for form. idCard_url_passed sits
         * among them as one more plain string rather than a boolean.
         */
        public static class PicInfoBean implements Serializable {

            private String idCard_url_passed;
            private String idCard_url;
            private String idCardOriginalFront_url;
            private String idCardOriginalBack_url;
            private String studentIdCard_url;
            private String notice_url;
            private String tuition_url;
            private String campus_card_url;

            public String getIdCard_url_passed() {
                return idCard_url_passed;
            }

            public void setIdCard_url_passed(String idCard_url_passed) {
                this.idCard_url_passed = idCard_url_passed;
            }

            public String getIdCard_url() {
                return idCard_url;
            }

            public void setIdCard_url(String idCard_url) {
                this.idCard_url = idCard_url;
            }

            public String getIdCardOriginalFront_url() {
                return idCardOriginalFront_url;
            }

            public void setIdCardOriginalFront_url(String idCardOriginalFront_url) {
                this.idCardOriginalFront_url = idCardOriginalFront_url;
            }

            public String getIdCardOriginalBack_url() {
                return idCardOriginalBack_url;
            }

            public void setIdCardOriginalBack_url(String idCardOriginalBack_url) {
                this.idCardOriginalBack_url = idCardOriginalBack_url;
            }

            public String getStudentIdCard_url() {
                return studentIdCard_url;
            }

            public void setStudentIdCard_url(String studentIdCard_url) {
                this.studentIdCard_url = studentIdCard_url;
            }

            public String getNotice_url() {
                return notice_url;
            }

            public void setNotice_url(String notice_url) {
                this.notice_url = notice_url;
            }

            public String getTuition_url() {
                return tuition_url;
            }

            public void setTuition_url(String tuition_url) {
                this.tuition_url = tuition_url;
            }

            public String getCampus_card_url() {
                return campus_card_url;
            }

            public void setCampus_card_url(String campus_card_url) {
                this.campus_card_url = campus_card_url;
            }
        }

        /**
         * Groups two handle strings, a passed string and a list of contact entries. Only the
         * entries transform any of their data.
         */
        public static class ContactsInfoBean implements Serializable {
            private String qq;
            private String weixin;
            private String passed;
            /**
             * Null when unset; when set, it may hold any number of entries, including none. The
             * bean neither bounds its size nor rejects duplicates.
             */
            private List<ContactListBean> contact_list;

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getWeixin() {
                return weixin;
            }

            public void setWeixin(String weixin) {
                this.weixin = weixin;
            }

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

            /**
             * Returns the stored list itself, so adding or removing entries through the result
             * edits this bean.
             */
            public List<ContactListBean> getContact_list() {
                return contact_list;
            }

            /**
             * Keeps the caller's list rather than a copy. For Java serialization of the enclosing
             * objects to succeed, the list instance passed here must be serializable (ArrayList
             * is), and so must each entry in it.
             */
            public void setContact_list(List<ContactListBean> contact_list) {
                this.contact_list = contact_list;
            }

            /**
             * One contact entry. Its mobile accessors are the only accessors in the file that
             * change the data they handle.
             */
            public static class ContactListBean implements Serializable {

                private String name;
                private String mobile;
                private String relationship;
                private String company;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Normalizes on read as well as on write, because Java deserialization writes the
                 * field directly and skips setMobile. The step gives the same result when
                 * repeated, so a value already cleaned by the setter passes through unchanged.
                 * TextUtils.isEmpty is true for null or length 0, and those come back untouched:
                 * null stays null and "" stays "".
                 */
                public String getMobile() {
                    return TextUtils.isEmpty(mobile) ? mobile
                            : mobile.trim().replace(" ", "");
                }

                /**
                 * trim removes characters up to U+0020 from both ends, then replace deletes every
                 * remaining ASCII space. For example, "  12 34 56 " trims to "12 34 56" and
                 * becomes "123456". A string of only spaces is not empty, so it becomes "" rather
                 * than null. A tab inside the number survives, since replace targets only the
                 * space character, and a no-break space (U+00A0) is removed by neither step.
                 */
                public void setMobile(String mobile) {
                    this.mobile = TextUtils.isEmpty(mobile) ? mobile
                            : mobile.trim().replace(" ", "");
                }

                public String getRelationship() {
                    return relationship;
                }

                public void setRelationship(String relationship) {
                    this.relationship = relationship;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }
            }
        }

        /**
         * Every field is a string, including ones such as children_num and family_monthly_income
         * whose content could be numeric. The class stores the text and leaves any parsing and its
         * failures to callers.
         */
        public static class PersonInfoBean implements Serializable {

            private String passed;
            private String personal_email;
            /**
             * qq and weixin also exist on ContactsInfoBean. The two pairs are separate fields, and
             * nothing here keeps them equal.
             */
            private String qq;
            private String weixin;
            private String edu_background;
            private String house_attr;
            private String family_monthly_income;
            private String marriage;
            private String children_num;
            private String recent_addr;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

            public String getPersonal_email() {
                return personal_email;
            }

            public void setPersonal_email(String personal_email) {
                this.personal_email = personal_email;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getWeixin() {
                return weixin;
            }

            public void setWeixin(String weixin) {
                this.weixin = weixin;
            }

            public String getEdu_background() {
                return edu_background;
            }

            public void setEdu_background(String edu_background) {
                this.edu_background = edu_background;
            }

            public String getHouse_attr() {
                return house_attr;
            }

            public void setHouse_attr(String house_attr) {
                this.house_attr = house_attr;
            }

            public String getFamily_monthly_income() {
                return family_monthly_income;
            }

            public void setFamily_monthly_income(String family_monthly_income) {
                this.family_monthly_income = family_monthly_income;
            }

            public String getMarriage() {
                return marriage;
            }

            public void setMarriage(String marriage) {
                this.marriage = marriage;
            }

            public String getChildren_num() {
                return children_num;
            }

            public void setChildren_num(String children_num) {
                this.children_num = children_num;
            }

            public String getRecent_addr() {
                return recent_addr;
            }

            public void setRecent_addr(String recent_addr) {
                this.recent_addr = recent_addr;
            }
        }

        /**
         * All fourteen fields are strings, including the two entry times, month_repay and
         * annual_income, so dates and amounts keep whatever format they arrived in.
         */
        public static class WorkInfoBean implements Serializable {

            private String passed;
            private String industry;
            private String company_attr;
            private String company_entry_time;
            private String company_this_entry_time;
            private String company_name;
            private String company_addr;
            private String company_station;
            /**
             * Separate from company_contact_mobile below. Unlike ContactListBean.mobile, neither
             * is stripped of spaces.
             */
            private String company_telephone;
            private String month_repay;
            private String income_range;
            private String annual_income;
            private String company_contact_mobile; //企业联系人电话
            private String company_contact_name;//企业联系人姓名

            public String getCompany_contact_mobile() {
                return company_contact_mobile;
            }

            public void setCompany_contact_mobile(String company_contact_mobile) {
                this.company_contact_mobile = company_contact_mobile;
            }

            public String getCompany_contact_name() {
                return company_contact_name;
            }

            public void setCompany_contact_name(String company_contact_name) {
                this.company_contact_name = company_contact_name;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getCompany_attr() {
                return company_attr;
            }

            public void setCompany_attr(String company_attr) {
                this.company_attr = company_attr;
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

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getCompany_addr() {
                return company_addr;
            }

            public void setCompany_addr(String company_addr) {
                this.company_addr = company_addr;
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

            public String getMonth_repay() {
                return month_repay;
            }

            public void setMonth_repay(String month_repay) {
                this.month_repay = month_repay;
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

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }
        }

        public static class EduInfoBean implements Serializable {

            private String passed;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

        }

        /**
         * Four strings passed through unchanged. xuex_chk_status is a second status string next to
         * passed, and the class sets no relation between the two.
         */
        public static class XxInfoBean implements Serializable {
            private String passed;
            private String xuex_account;
            private String xuex_pwd;
            private String xuex_chk_status;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

            public String getXuex_account() {
                return xuex_account;
            }

            public void setXuex_account(String xuex_account) {
                this.xuex_account = xuex_account;
            }

            public String getXuex_pwd() {
                return xuex_pwd;
            }

            public void setXuex_pwd(String xuex_pwd) {
                this.xuex_pwd = xuex_pwd;
            }

            public String getXuex_chk_status() {
                return xuex_chk_status;
            }

            public void setXuex_chk_status(String xuex_chk_status) {
                this.xuex_chk_status = xuex_chk_status;
            }
        }

        /**
         * Identity details held as plain strings, with no format or length check in any setter.
         */
        public static class IdcardInfoBean implements Serializable {
            private String passed;
            private String real_name;
            /**
             * A String keeps the value exactly, so "0012" keeps its leading zeros, which an int or
             * long would drop.
             */
            private String idno;
            /**
             * region_lv2, region_lv3 and region_lv4 are independent fields. Setting one neither
             * clears nor checks the others, so a lower level can be filled while a higher one is
             * null.
             */
            private String region_lv2;
            private String region_lv3;
            private String region_lv4;
            private String address;

            public String getPassed() {
                return passed;
            }

            public void setPassed(String passed) {
                this.passed = passed;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdno() {
                return idno;
            }

            public void setIdno(String idno) {
                this.idno = idno;
            }

            public String getRegion_lv2() {
                return region_lv2;
            }

            public void setRegion_lv2(String region_lv2) {
                this.region_lv2 = region_lv2;
            }

            public String getRegion_lv3() {
                return region_lv3;
            }

            public void setRegion_lv3(String region_lv3) {
                this.region_lv3 = region_lv3;
            }

            public String getRegion_lv4() {
                return region_lv4;
            }

            public void setRegion_lv4(String region_lv4) {
                this.region_lv4 = region_lv4;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
