/*
 * Sends a workbench access request for an account with the contact details given to the
 * constructor. A progress message is shown before the background work starts. Afterwards the
 * progress is dismissed and the callback gets the success flag and the account. On a connectivity
 * error the base class dismisses the progress instead, and the callback is not called.
 */
package com.briverel.tasks;

import android.content.Context;

import com.briverel.R;
import com.briverel.api.AccountService;
import com.briverel.models.Account;
import com.briverel.views.callbacks.RegistrationCallback;
import com.briverel.views.util.UiUtils;

public class RegistrationTask extends ErrorAwareTask
{

	private RegistrationCallback listener;
	private Account                   account;
	private String                    firstName, lastName, company, phone, companySize, industry;

	@Override
	protected void onResult(Object result)
	{
		deliverResult((Boolean) result);
	}

	/**
	 * Request Workbench access in the background
	 * 
	 * @param params Unused
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must be given an Integer[], which may be empty, because this cast needs that array
		// type; the values themselves are ignored.
		return register((Integer[]) params);
	}

	public RegistrationTask(Context context, RegistrationCallback parent, Account acct,
	        String first, String last, String companyName, String phoneNumber, String size, String industryName)
	{
		super(context);
		listener = parent;
		account = acct;
		firstName = first;
		lastName = last;
		company = companyName;
		phone = phoneNumber;
		companySize = size;
		industry = industryName;
	}

	@Override
	protected void onPreExecute()
	{
		// onPreExecute runs on the UI thread before doInBackground, so the message is up during
		// the whole request.
		UiUtils.showProgressResId(context, R.string.workbench_registration_loading_message);
		super.onPreExecute();
	}

	/**
	 * @param params Unused
	 * @return Whether the request succeeded
	 */
	protected Boolean register(Integer... params)
	{
		return AccountService.requestWorkbenchAccess(context, account, firstName, lastName, company, phone, companySize, industry);
	}

	/**
	 * @param result Whether the request succeeded
	 */
	protected void deliverResult(Boolean result)
	{
		// The progress goes first, so the callback may open its own dialog.
		UiUtils.dismissProgress();
		listener.onRegistrationResult(result, account);
	}
}
