package com.briverel.views.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.briverel.R;
import com.briverel.tasks.WishSendTask;
import com.briverel.views.callbacks2.WishSentHandler;
import com.briverel.views.util.UiUtils;

/**
 * Asks for the wish in a dialog with a text field; its positive button sends the text with the
 * wish tag, and WishSentHandler reports the result.
 */
class WishClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private static final String WISH_TAG = "menu_wish";

    final NavigationMenuFragment fragment;
    private EditText wishField;

    WishClickListener(NavigationMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        wishField = new EditText(fragment.getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.menu_wish_title)
                .setView(wishField)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = fragment.getActivity();
        UiUtils.showProgress(activity, activity.getString(R.string.wish_submitting_message));
        WishSendTask task = new WishSendTask(activity, new WishSentHandler(activity));
        // The text and then its tag, as the task expects.
        task.start(new String[]{wishField.getText().toString(), WISH_TAG});
    }
}
