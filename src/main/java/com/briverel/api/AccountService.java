/*
 * Account calls against the private accounts endpoint. requestWorkbenchAccess posts only the
 * profile fields that are filled in. On an HTTP 200 it marks the given account as professional and
 * writes it back into the session user's account list. getAccounts fetches the list and hands the
 * raw body to AccountParser together with the owner id.
 */
package com.briverel.api;

import android.content.Context;
import android.util.Log;

import com.briverel.infrastructure.http.RestClient;
import com.briverel.infrastructure.http.parser.AccountParser;
import com.briverel.models.Account;
import com.briverel.models.PlanTier;
import com.briverel.models.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountService {

    private static final String TAG = AccountService.class.getName();

    /**
     * Makes no request: it logs start and finish and returns true for any context or account.
     */
    public static boolean canCreateProject(Context context, Account selectedAccount) {
        Log.d(TAG, "Started canCreateProject");

        Log.d(TAG, "Finished canCreateProject: " + true);
        return true;
    }

    public static boolean requestWorkbenchAccess(Context context,
        Account selectedAccount,
        String firstName,
        String lastName,
        String company,
        String phoneNumber,
        String companySize,
        String industry) {
        Log.d(TAG, "Started requestWorkbenchAccess");

        // A field becomes a form pair only when hasValue passes, so null and empty strings are
        // left out of the body; for example, an empty company with a set phone sends phone but no
        // company key.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (hasValue(firstName)) {
            params.add(new BasicNameValuePair("first_name", firstName));
        }
        if (hasValue(lastName)) {
            params.add(new BasicNameValuePair("last_name", lastName));
        }
        if (hasValue(company)) {
            params.add(new BasicNameValuePair("company", company));
        }
        if (hasValue(phoneNumber)) {
            params.add(new BasicNameValuePair("phone", phoneNumber));
        }
        if (hasValue(companySize)) {
            params.add(new BasicNameValuePair("company_size", companySize));
        }
        if (hasValue(industry)) {
            params.add(new BasicNameValuePair("industry", industry));
        }

        HttpResponse accountResponse = new RestClient().postFormResponse("https://api.modelhub.example/api/v3/private/accounts",
                                                                         params);
        boolean wasSuccessful = false;
        // A null response, or any status other than exactly 200 (201 included), leaves
        // wasSuccessful false and the account unchanged.
        if (accountResponse != null) {
            if (200 == accountResponse.getStatusLine().getStatusCode()) {
                wasSuccessful = true;
            }
        }

        if (wasSuccessful) {
            selectedAccount.setType(PlanTier.PROFESSIONAL);

            // Update the session copy of the account.
            User user = SessionStore.getUser(context);
            // Walks the session user's list to the entry whose account id equals the selected one,
            // then replaces that slot, so the session copy carries the professional tier without a
            // reload.
            int currentAccount = 0;
            List<Account> usersAccounts = user.getAccounts();
            while (currentAccount < user.getAccounts().size() &&
                   !usersAccounts.get(currentAccount).getAccountId().equals(selectedAccount.getAccountId())) {
                currentAccount += 1;
            }
            user.getAccounts().set(currentAccount, selectedAccount);
        }

        Log.d(TAG, "Finished requestWorkbenchAccess");
        return wasSuccessful;
    }

    public static List getAccounts(Integer owner) {
        RestClient client = new RestClient();
        String response = client.get("https://api.modelhub.example/api/v3/private/accounts", null);
        // Null marks a failed request; any body that was received goes to the parser.
        List accounts = null;
        if (response != null) {
            accounts = AccountParser.parseAccounts(response, owner);
        }
        return accounts;
    }

    private static boolean hasValue(String value) {
        return ((null != value) && !value.isEmpty());
    }
}
