package com.caltetra.qfq.model;

/**
 * description:银行卡
 */
public class BankCardListModel {
}
