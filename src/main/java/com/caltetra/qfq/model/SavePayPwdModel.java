package com.caltetra.qfq.model;

/**
 * description:设置交易密码
 */
public class SavePayPwdModel extends ResponseModel {
}
