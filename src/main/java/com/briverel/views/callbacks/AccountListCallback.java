/*
 * Single-method hook that is handed a raw account list; both implementors shown here accept null.
 */
package com.briverel.views.callbacks;

import java.util.List;

public interface AccountListCallback {
    void onAccountsLoaded(List accounts);
}
