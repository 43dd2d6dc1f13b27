/*
 * Carries balance and giftCurrency as raw strings. Callers must parse them, and either one reads
 * null until it is set.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultGetPlatformBalanceBody {

    private String balance;
    private String giftCurrency;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGiftCurrency() {
        return giftCurrency;
    }

    public void setGiftCurrency(String giftCurrency) {
        this.giftCurrency = giftCurrency;
    }
}
