package com.briverel.views.callbacks;

import com.briverel.models.Account;

/**
 * Reports whether the workbench registration of the given account succeeded; registered is a
 * boxed Boolean.
 */
public interface RegistrationCallback {
    void onRegistrationResult(Boolean registered, Account account);
}
