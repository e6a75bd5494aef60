/*
 * Fills a ListView with accounts to choose from. onAccountsLoaded builds a list that starts with a
 * synthetic FREE-tier entry labelled with the my_projects string, adds every loaded account that
 * is not FREE tier, and wraps the result in an AccountAdapter. The OpenFileActivity progress
 * indicator is hidden whether or not accounts arrived.
 */
package com.briverel.views.callbacks2;

import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.briverel.R;
import com.briverel.activities.OpenFileActivity;
import com.briverel.models.Account;
import com.briverel.models.PlanTier;
import com.briverel.views.adapters.AccountAdapter;
import com.briverel.views.callbacks.AccountListCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountListHandler implements AccountListCallback {

    private SherlockFragmentActivity activity;
    private ListView listView;

    public AccountListHandler(SherlockFragmentActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onAccountsLoaded(List accounts) {
        // A null list leaves the current adapter in place, but the progress display below is still
        // ended.
        if (accounts != null) {
            listView.setAdapter(new AccountAdapter(activity, buildAccountList(accounts)));
        }
        if (activity instanceof OpenFileActivity) {
            ((OpenFileActivity)activity).hideProgress();
        }
    }

    private List buildAccountList(List accounts) {
        List<Account> accountList = new ArrayList<Account>();
        accountList.add(createMyProjectsAccount());
        Iterator<Account> iterator = accounts.iterator();
        while (iterator.hasNext()){
            Account account = iterator.next();
            // FREE accounts are dropped, so the synthetic entry is the only FREE one; e.g. [FREE
            // a, PAID b] yields [my projects, b].
            if (PlanTier.FREE == account.getType()) {
                continue;
            }
            accountList.add(account);
        }

        return accountList;
    }

    private Account createMyProjectsAccount() {
        Account account = new Account();
        account.setType(PlanTier.FREE);
        account.setEmail(activity.getString(R.string.my_projects));
        return account;
    }

}
