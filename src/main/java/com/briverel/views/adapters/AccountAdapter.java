/*
 * Adapter that shows each account from a raw list as a row with its email, using the my_projects
 * string resource when the email is null.
 */
package com.briverel.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.models.Account;

import java.util.List;

public class AccountAdapter extends ArrayAdapter {
    private Context context;
    private List accounts;

    public Object getItem(int index) {
        return getAccount(index);
    }

    /**
     * The list is kept by reference and not handed to the superclass, so getCount, getItem and
     * getView read this list instead of ArrayAdapter's own storage.
     */
    public AccountAdapter(Context context, List accounts) {
        super(context, R.layout.account_list_item);
        this.context = context;
        this.accounts = accounts;
    }

    public int getCount() {
        return accounts.size();
    }

    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0L;
    }

    public Account getAccount(int index) {
        return (Account) this.accounts.get(index);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // reused.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.account_list_item, null);
        Account account = (Account) this.accounts.get(position);

        TextView textView = (TextView) view.findViewById(R.id.account_name);
        String accountName = account.getEmail();
        // An account without an email shows the my_projects string instead.
        if (accountName == null) {
            accountName = context.getString(R.string.my_projects);
        }
        textView.setText(accountName);

        return view;
    }
}
