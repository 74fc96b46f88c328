/*
 * Carries a single boolean payload recording whether a bank card is bound, settable after
 * construction.
 */
package com.caltetra.qfq.eventBus.events;

/**
 * 绑定银行卡
 *
 */

public class BankCardEvent {

    private boolean isBindCard;

    public BankCardEvent(boolean bindCard) {
        this.isBindCard = bindCard;
    }


    public boolean isBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }

}
