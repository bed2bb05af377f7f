/*
 * Replacement for TalkingData's game analytics client (no package is served): the current account.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS
    }

    static TDGAAccount current;

    final String accountId;
    AccountType accountType;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Makes the account with this id the current one; later events carry it.
     */
    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        Log.d(TalkingDataGA.TAG, "account " + accountId + " " + accountType);
    }
}
