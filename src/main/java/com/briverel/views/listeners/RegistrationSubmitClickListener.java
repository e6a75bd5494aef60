/*
 * Collects the registration form fields when submit is clicked and checks that both spinners hold
 * a real choice. It then starts a registration task with the account and the field values,
 * reporting through a registration handler.
 */
package com.briverel.views.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.briverel.R;
import com.briverel.models.Account;
import com.briverel.tasks.RegistrationTask;
import com.briverel.views.callbacks2.RegistrationHandler;

public class RegistrationSubmitClickListener implements View.OnClickListener {

	private Account account;

	public RegistrationSubmitClickListener(Account account) {
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		// The form is the clicked view's grandparent, so the button must sit exactly two levels
		// inside the form layout.
		View form = (View) v.getParent().getParent();
		String firstName = ((EditText) form.findViewById(R.id.workbench_registration_form_name)).getText().toString();
		String lastName = ((EditText) form.findViewById(R.id.workbench_registration_form_lastname)).getText().toString();
		String company = ((EditText) form.findViewById(R.id.workbench_registration_form_company)).getText().toString();
		String phone = ((EditText) form.findViewById(R.id.workbench_registration_form_phone)).getText().toString();
		// Spinner values are their selected items' text; empty text fields pass through as empty
		// strings.
		String companySize = ((Spinner) form.findViewById(R.id.workbench_registration_form_company_size)).getSelectedItem().toString();
		String companyIndustry = ((Spinner) form.findViewById(R.id.workbench_registration_form_company_industry)).getSelectedItem().toString();
		Context context = v.getContext();
		// A spinner still showing its label text, such as Company size, counts as no choice;
		// either one blocks the submit and shows a toast instead.
		if (companySize.equals("Company size") || companyIndustry.equals("Company industry")) {
			Toast.makeText(context, "Please select the right company size and industry", Toast.LENGTH_LONG).show();
		} else {
			// All data goes through the constructor, so the start arguments are an empty array.
			new RegistrationTask(context, new RegistrationHandler(context), account, firstName, lastName, company, phone, companySize, companyIndustry).start(new Integer[0]);
		}
	}
}
