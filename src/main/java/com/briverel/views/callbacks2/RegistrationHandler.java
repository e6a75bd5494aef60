/*
 * Acts on a registration result. On success it opens the workbench home screen with the account
 * under Account.TAG; on failure it shows an alert.
 */
package com.briverel.views.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.briverel.R;
import com.briverel.activities.WorkbenchHomeActivity;
import com.briverel.models.Account;
import com.briverel.views.callbacks.RegistrationCallback;
import com.briverel.views.util.UiUtils;

public class RegistrationHandler implements RegistrationCallback {

    private Context context;

    public RegistrationHandler(Context context) {
        this.context = context;
    }

    @Override public void onRegistrationResult(Boolean created, Account account) {
        // The Boolean is unboxed here, so a null result throws a NullPointerException and reaches
        // neither branch.
        if (created) {
            Intent intent = new Intent(context, WorkbenchHomeActivity.class);
            intent.putExtra(Account.TAG, account);
            context.startActivity(intent);
        }
        else {
            UiUtils.showAlertDialog(context, R.string.workbench_registration_failure_title, R.string.workbench_registration_failure_message);
        }
    }
}
