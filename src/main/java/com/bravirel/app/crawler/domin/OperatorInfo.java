package com.bravirel.app.crawler.domin;

import java.io.Serializable;
import java.util.List;

/**
 * 表单登录的网关回复：下一步要填的字段、图片验证码、各种链接
 */
public class OperatorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String session;
    public String unauthorable_url;
    public String user_protocol_url;
    public String find_password_url;
    public String can_find_passsword;
    public String tips;
    public String prompt;
    public String pic_code;
    public String crawler_way;
    private NextEntity next;

    public NextEntity getNext() {
        return next;
    }

    public static class NextEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private String method;
        private List<ParamEntity> param;
        private List<HiddenEntity> hidden;

        public String getMethod() {
            return method;
        }

        public List<ParamEntity> getParam() {
            return param;
        }

        public List<HiddenEntity> getHidden() {
            return hidden;
        }

        public static class HiddenEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class ParamEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private int type;
            private String key;
            private String title;
            private String hint;
            private String value;
            private String refresh_method;
            private List<RefreshParamEntity> refresh_param;

            public int getType() {
                return type;
            }

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public String getHint() {
                return hint;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getRefresh_method() {
                return refresh_method;
            }

            public List<RefreshParamEntity> getRefresh_param() {
                return refresh_param;
            }

            public static class RefreshParamEntity implements Serializable {

                private static final long serialVersionUID = 1L;

                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
