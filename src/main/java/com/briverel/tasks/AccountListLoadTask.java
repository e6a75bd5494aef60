package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.AccountService;
import com.briverel.api.SessionStore;
import com.briverel.models.User;
import com.briverel.views.callbacks.AccountListCallback;

import java.util.List;

public class AccountListLoadTask extends ErrorAwareTask
{

	private AccountListCallback listener;

	@Override
	protected void onResult(Object result)
	{
		deliverItems((List) result);
	}

	/**
	 * Load the signed-in User's Accounts in the background
	 * 
	 * @param params Unused
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// params are ignored, but the cast still needs a Void[] or null. A bare start() builds an
		// Object[] and fails.
		return loadAccounts((Void[]) params);
	}

	public AccountListLoadTask(Context context, AccountListCallback parent)
	{
		super(context);
		listener = parent;
	}

	/**
	 * @param params Unused
	 * @return The User's Accounts
	 */
	protected List loadAccounts(Void... params)
	{
		// SessionStore must hold a signed-in user, or this dereference fails.
		User user = SessionStore.getUser(context);
		List accounts = AccountService.getAccounts(user.getId());
		// The same list is also cached on the session User as a side effect.
		user.setAccounts(accounts);
		return accounts;
	}

	/**
	 * @param result The Account List
	 */
	protected void deliverItems(List result)
	{
		listener.onAccountsLoaded(result);
	}

}
