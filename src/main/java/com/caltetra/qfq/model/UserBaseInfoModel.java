package com.caltetra.qfq.model;

/**
 * description:保存用户基本信息
 */
public class UserBaseInfoModel extends ResponseModel {
}
