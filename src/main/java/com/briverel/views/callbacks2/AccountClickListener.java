/*
 * Click handler for one navigation row. It opens WorkbenchHomeActivity through the owning
 * AccountNavigationHandler's context and passes the row's account as an extra under Account.TAG. A
 * null account, which is the all-projects row, starts the activity with no extra.
 */
package com.briverel.views.callbacks2;

import android.content.Intent;
import android.view.View;

import com.briverel.activities.WorkbenchHomeActivity;
import com.briverel.models.Account;

class AccountClickListener implements View.OnClickListener {

    final AccountNavigationHandler owner;
    final Account account;

    AccountClickListener(AccountNavigationHandler owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, WorkbenchHomeActivity.class);
        if (account != null) {
            intent.putExtra(Account.TAG, account);
        }
        owner.context.startActivity(intent);
    }
}
