/*
 * Reads the device's accounts from AccountManager and picks names or email-like names from them,
 * preferring accounts of the Google type. Every public method queries AccountManager again, so
 * nothing is cached and results follow the current account list. The first-match helpers return
 * null when nothing qualifies. The callers chain them as fallbacks: a Google account first, then
 * any account, and for getFirstAccountId an email before a plain name.
 */
package org.ixtenix.common.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountProvider {
    private Context _context;

    public AccountProvider(Context context) {
        _context = context;
    }

    public List<Account> getAllAccounts() {
        Account[] accounts = AccountManager.get(_context).getAccounts();
        // Arrays.asList wraps the array in a fixed-size list, so callers cannot add or remove
        // entries.
        return Arrays.asList(accounts);
    }

    public List<String> getAllAccountNames() {
        return selectNames(getAllAccounts());
    }

    public List<Account> getAllGoogleAccounts() {
        List<Account> googleAccounts = new ArrayList<>();
        for (Account account : getAllAccounts()) {
            // Only an exact type match counts, and the result keeps the order that AccountManager
            // gives.
            if (account.type.equals("com.google")) googleAccounts.add(account);
        }
        return googleAccounts;
    }

    public List<String> getAllGoogleAccountNames() {
        return selectNames(getAllGoogleAccounts());
    }

    public String getFirstGoogleAccountName() {
        List<String> googleAccountNames = getAllGoogleAccountNames();
        return firstOrDefault(googleAccountNames);
    }

    public String getFirstAccountName() {
        String googleAccount = getFirstGoogleAccountName();
        // A Google account wins even when another account comes earlier in the full list.
        if (googleAccount != null) return googleAccount;
        List<String> names = getAllAccountNames();
        return firstOrDefault(names);
    }

    public String getFirstGoogleEmail() {
        List<String> googleAccountNames = getAllGoogleAccountNames();
        return firstOrDefaultEmail(googleAccountNames);
    }

    public String getFirstEmail() {
        // The Google name found here is returned without the email pattern test; only the fallback
        // over all accounts is filtered by Patterns.EMAIL_ADDRESS.
        String googleAccount = getFirstGoogleAccountName();
        if (googleAccount != null) return googleAccount;
        List<String> names = getAllAccountNames();
        return firstOrDefaultEmail(names);
    }

    public String getFirstAccountId() {
        String email = getFirstEmail();
        // Falls back to the first name of any kind, so the result is null only when the device
        // lists no accounts at all.
        if (email != null) return email;
        return getFirstAccountName();
    }

    private List<String> selectNames(List<Account> accounts) {
        List<String> names = new ArrayList<>();
        for (Account a : accounts) {
            names.add(a.name);
        }
        return names;
    }

    private String firstOrDefault(List<String> accountNames) {
        if (accountNames.size() > 0) return accountNames.get(0); else return null;
    }

    private String firstOrDefaultEmail(List<String> accountNames) {
        for (String accountName : accountNames) {
            // The whole name must match, so a name with extra text around an address is skipped;
            // the first match in list order is returned.
            if (Patterns.EMAIL_ADDRESS.matcher(accountName).matches()) return accountName;
        }
        return null;
    }
}
