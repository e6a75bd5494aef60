package com.briverel.infrastructure.http.parser;

import android.util.Log;

import com.briverel.models.AccessLevel;
import com.briverel.models.Account;
import com.briverel.models.PlanTier;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the accounts of the signed-in user
 */
public class AccountParser {
    private final static String TAG = AccountParser.class.getName();

    /**
     * @param content JSON string that represents the list of accounts
     * @param owner id of the signed-in user; the accounts listed are already that user's
     * @return the accounts, or null when one of them does not parse
     */
    public static List parseAccounts(String content, Integer owner) {
        List<Account> accounts = new ArrayList<Account>();

        try {
            JSONArray accountsJSON = new JSONArray(content);

            for (int i = 0; i < accountsJSON.length(); i++) {
                JSONObject accountJSON = accountsJSON.getJSONObject(i);
                Account account = new Account();

                account.setAccountId(accountJSON.getInt("id"));
                account.setEmail(accountJSON.getString("email"));
                // The same Locale.US rule as in Account; an unknown value throws
                // IllegalArgumentException past the handler.
                account.setType(PlanTier.valueOf(accountJSON.getString("type").toUpperCase(Locale.US)));
                account.setStatus(AccessLevel.valueOf(accountJSON.getString("status").toUpperCase(Locale.US)));
                account.setVerified(accountJSON.getBoolean("verified"));

                // A null or absent team or group id stays null.
                if (!accountJSON.isNull("team_id")) {
                    account.setTeamId(accountJSON.getInt("team_id"));
                }

                if (!accountJSON.isNull("group_id")) {
                    account.setGroupId(accountJSON.getInt("group_id"));
                }
                accounts.add(account);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing the accounts");
            e.printStackTrace();
            accounts = null;
        }
        return accounts;
    }
}
