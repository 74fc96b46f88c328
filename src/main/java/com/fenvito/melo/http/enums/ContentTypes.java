package com.fenvito.melo.http.enums;

/**
 * 请求体的编码方式（@BodyContentType 的取值），默认表单编码
 */
public enum ContentTypes {
    APPLICATION_FORM_URLENCODED
}
