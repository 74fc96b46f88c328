package com.bravirel.app.crawler.domin;

import java.io.Serializable;

/**
 * 网页登录规则：登录页地址和服务条款地址
 */
public class LoginSuccessRuleData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String session;
    public String entrance_url;
    public String protocol_url;
}
