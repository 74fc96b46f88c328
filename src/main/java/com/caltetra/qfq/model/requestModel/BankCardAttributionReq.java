/*
 * Request payload adding a bank card number, sent as bank_card, to what RequestData carries.
 */
package com.caltetra.qfq.model.requestModel;

public class BankCardAttributionReq extends RequestData{
    private String bank_card;

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }
}
