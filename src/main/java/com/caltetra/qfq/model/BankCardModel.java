/*
 * Adds a list of BankCardListModel entries to whatever ResponseModel carries.
 */
package com.caltetra.qfq.model;

import java.util.List;

/**
 * description:银行卡列表
 */
public class BankCardModel extends ResponseModel {
    /**
     * Null until set, because no empty list is created by default.
     */
    private List<BankCardListModel> bankCardListModel;

    public List<BankCardListModel> getBankCardListModel() {
        return bankCardListModel;
    }

    public void setBankCardListModel(List<BankCardListModel> bankCardListModel) {
        this.bankCardListModel = bankCardListModel;
    }


}
