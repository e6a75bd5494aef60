package com.briverel.tasks;

import android.content.Context;

import com.briverel.R;
import com.briverel.api.ProjectService;
import com.briverel.models.Account;
import com.briverel.models.Project;
import com.briverel.models.Visibility;
import com.briverel.models.value.ProjectHolder;
import com.briverel.views.callbacks2.ListItemResponseHandler;

/**
 * Creates a private Project for the given account and passes the result to the listener.
 */
public class CreateProjectTask extends ErrorAwareTask
{

	private ListItemResponseHandler listener;
	private Context                 appContext;
	private Account                 account;

	@Override
	protected void onResult(Object result)
	{
		deliverProject((ProjectHolder) result);
	}

	/**
	 * Create a Project in the background
	 * 
	 * @param params The <code>String</code> name of the new Project
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a String[]. An Object[] built from varargs fails this cast.
		return createProject((String[]) params);
	}

	public CreateProjectTask(Context context, Account acct, ListItemResponseHandler parent)
	{
		super(context);
		listener = parent;
		appContext = context;
		account = acct;
	}

	/**
	 * @param names The name of the new Project
	 * @return The created Project
	 */
	protected ProjectHolder createProject(String... names)
	{
		Project prospect = new Project();
		prospect.setName(names[0]);
		prospect.setDescription(appContext.getString(R.string.default_new_project_description));
		prospect.setVisibility(Visibility.PRIVATE.toString());
		prospect.setAccountId(account.getAccountId());
		return ProjectService.createProject(prospect);
	}

	/**
	 * @param result The created Project
	 */
	protected void deliverProject(ProjectHolder result)
	{
		listener.handleResponse(result);
	}

}
