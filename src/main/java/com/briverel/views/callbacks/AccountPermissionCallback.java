package com.briverel.views.callbacks;

import com.briverel.models.Account;

/**
 * Reports whether an action is allowed for the given account; isAllowed is a boxed Boolean.
 */
public interface AccountPermissionCallback {
    void onAccountPermission(Boolean isAllowed, Account account);
}
