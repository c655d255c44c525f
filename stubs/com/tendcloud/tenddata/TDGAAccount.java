package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for the TalkingData player account: it keeps the id it is given and logs the type.
 */
public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i("TalkingData", "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        Log.i("TalkingData", "setAccountType " + accountId + " " + accountType);
    }
}
