package com.caltetra.qfq.model;

/**
 * description:富友充值/提现
 */
public class FuiouRechargeModel extends ResponseModel {
}
