package com.caltetra.qfq.model;

/**
 * description:获取额度
 */
public class QuotaMoneyModel extends ResponseModel {
}
