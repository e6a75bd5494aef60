/*
 * Builds the account section of a navigation drawer by inflating one row per qualifying account
 * into a LinearLayout. onAccountsLoaded first adds an all-projects row when one is needed. It then
 * sorts the list in place by email and appends a row for each PAID or ADMIN account. Each row gets
 * an AccountClickListener, which reads this handler's package-visible context to start the
 * workbench screen. Rows are appended to whatever the container already holds.
 */
package com.briverel.views.callbacks2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.models.AccessLevel;
import com.briverel.models.Account;
import com.briverel.views.callbacks.AccountListCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AccountNavigationHandler implements AccountListCallback {

    /**
     * Package-visible so that AccountClickListener can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;
    private LinearLayout container;

    public AccountNavigationHandler(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onAccountsLoaded(List accounts) {
        // Runs before sorting, so when the all-projects row is added it is the first row this call
        // appends.
        addAllProjectsIfNeeded(accounts);

        if (accounts != null) {
            // Sorts the caller's list in place; the returned reference is that same list.
            accounts = sortAccounts(accounts);
            for (int i = 0; i < accounts.size(); i++) {
                Account account = (Account)accounts.get(i);
                if (AccessLevel.PAID == account.getStatus() || AccessLevel.ADMIN == account.getStatus()) {
                    addAccountRow(account);
                }
            }
        }
    }

    private void addAllProjectsIfNeeded(List accounts) {
        // Needs at least two accounts, one of them with a positive group id; e.g. ids [null, 7]
        // add the row, while [null] or [0, 0] do not.
        if (accounts != null && accounts.size() > 1) {
            boolean shouldAddView = false;
            Iterator iterator = accounts.iterator();
            while (iterator.hasNext()) {
                Account account = (Account)iterator.next();
                if ((account.getGroupId() != null) && (account.getGroupId() > 0)) {
                    shouldAddView = true;
                    break;
                }
            }
            if (shouldAddView) {
                addAccountRow(null);
            }
        }
    }

    private List sortAccounts(List accounts) {
        Collections.sort(accounts, new AccountNameComparator(this));
        return accounts;
    }

    private void addAccountRow(Account account) {
        // A null account, or one without an email, is labelled with the menu_all_projects string.
        String accountName = (account != null) && (account.getEmail() != null) ? account.getEmail() : context.getString(R.string.menu_all_projects);
        addNavigationRow(accountName, new AccountClickListener(this, account));
    }

    private void addNavigationRow(String label, View.OnClickListener listener) {
        View navigationView = inflater.inflate(R.layout.navigation_section_row, null);
        navigationView.setOnClickListener(listener);
        TextView accountNameView = (TextView)navigationView.findViewById(R.id.row_title);
        accountNameView.setText(label);
        ImageView accountIconView = (ImageView)navigationView.findViewById(R.id.row_icon);
        accountIconView.setImageResource(R.drawable.icon_sidebar_workbench_lock);
        container.addView(navigationView);
    }

}
