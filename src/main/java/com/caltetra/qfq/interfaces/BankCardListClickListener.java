/*
 * Receives a chosen card's bank name, number and icon as plain strings.
 */
package com.caltetra.qfq.interfaces;

/**
 * 选择卡
 */
public interface BankCardListClickListener {
    void confirm(String bankName, String num, String icon);
}
