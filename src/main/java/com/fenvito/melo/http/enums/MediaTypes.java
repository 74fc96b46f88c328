package com.fenvito.melo.http.enums;

/**
 * 文件参数的类型（@MediaType 的取值），默认 jpg 图片
 */
public enum MediaTypes {
    IMAGE_JPG
}
