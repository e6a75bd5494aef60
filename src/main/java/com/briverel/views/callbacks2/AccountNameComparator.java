/*
 * Orders accounts by email using String.compareTo, for AccountNavigationHandler's sort. If either
 * account or either email is null, the pair compares as 0, so the two accounts are treated as
 * equal.
 */
package com.briverel.views.callbacks2;

import com.briverel.models.Account;

import java.util.Comparator;

class AccountNameComparator implements Comparator {

    final AccountNavigationHandler owner;

    AccountNameComparator(AccountNavigationHandler owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareAccountNames((Account)o1, (Account)o2);
    }

    public int compareAccountNames(Account account1, Account account2) {
        int result = 0;
        if (account1 != null && account1.getEmail() != null && account2 != null && account2.getEmail() != null) {
            result = account1.getEmail().compareTo(account2.getEmail());
        }

        return result;
    }
}
