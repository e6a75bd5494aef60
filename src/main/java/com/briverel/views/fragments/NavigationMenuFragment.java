/*
 * Builds the side navigation menu: a user row with avatar and log out, a community section with
 * two library rows, a workbench section with account rows and an about row, and a wish row. Each
 * row's views are reached through MenuRow, and each click goes to a small listener class in this
 * package that holds this fragment. Workbench accounts come from the session user when present, or
 * else through AccountListLoadTask.
 */
package com.briverel.views.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.api.AvatarLoader;
import com.briverel.api.SessionStore;
import com.briverel.models.User;
import com.briverel.tasks.AccountListLoadTask;
import com.briverel.views.callbacks2.AccountNavigationHandler;

import java.util.Locale;

public class NavigationMenuFragment extends Fragment {
    /**
     * Package-private so UserRowClickListener can show it. It stays null on API levels up to
     * GINGERBREAD_MR1.
     */
    PopupMenu userPopupMenu;
    /**
     * Set first in onCreateView, because every setup method looks up its rows in it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.navigation_menu_layout, null);

        setupUserRow();

        View libraryHeader = rootView.findViewById(R.id.menu_library_header);
        setRowTitle(libraryHeader, getString(R.string.menu_community).toUpperCase(Locale.US));
        setupLibraryRows();

        View workbenchHeader = rootView.findViewById(R.id.menu_workbench_header);
        setRowTitle(workbenchHeader, getString(R.string.menu_workbench).toUpperCase(Locale.US));

        loadWorkbenchAccounts();
        setupWorkbenchAboutRow();

        View wishHeader = rootView.findViewById(R.id.menu_wish_header);
        // The wish section header is given an empty title.
        setRowTitle(wishHeader, "");

        setupWishRow();

        return rootView;
    }

    /**
     * NewApi is suppressed because PopupMenu is only created behind the SDK_INT > GINGERBREAD_MR1
     * check below.
     */
    @SuppressLint("NewApi")
    private void setupUserRow() {
        MenuRow userRow = new MenuRow(this, rootView.findViewById(R.id.menu_user_row));
        // The session must already hold a user, since its name and id are read directly.
        User user = SessionStore.getUser(getActivity());
        userRow.getTitleView().setText(user.getName());

        AvatarLoader.loadAvatar(user.getId(), userRow.getIconView());
        userRow.getClickableView().setOnClickListener(new UserRowClickListener(this));

        int sdk = Build.VERSION.SDK_INT;
        if (sdk > Build.VERSION_CODES.GINGERBREAD_MR1) {
            userPopupMenu = new PopupMenu(getActivity().getApplicationContext(), userRow.getClickableView());
            // Item id 1 is the only item added, so LogOutMenuItemListener does not check which
            // item was clicked.
            userPopupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, getString(R.string.log_out));
            userPopupMenu.setOnMenuItemClickListener(new LogOutMenuItemListener(this));
        }
    }

    private void setRowTitle(View view, String title) {
        TextView titleView = (TextView) view.findViewById(R.id.row_title);
        titleView.setText(title);
    }

    private void setupLibraryRows() {
        MenuRow libraryRow = new MenuRow(this, rootView.findViewById(R.id.menu_library_popular));
        libraryRow.getIconView().setImageResource(R.drawable.icon_sidebar_library);
        libraryRow.getTitleView().setText(getString(R.string.menu_library));
        libraryRow.getClickableView().setOnClickListener(new LibraryClickListener(this));

        MenuRow recentRow = new MenuRow(this, rootView.findViewById(R.id.menu_library_recent));
        recentRow.getIconView().setImageResource(R.drawable.icon_sidebar_model);
        recentRow.getTitleView().setText(getString(R.string.menu_my_public));
        recentRow.getClickableView().setOnClickListener(new MyLibraryClickListener(this));
    }

    private void loadWorkbenchAccounts() {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.menu_workbench_accounts);
        User user = SessionStore.getUser(getActivity());
        // Accounts already held by the session user are shown at once; otherwise they are fetched,
        // and the same kind of handler fills the layout.
        if (user.getAccounts() == null) {
            AccountListLoadTask task = new AccountListLoadTask(getActivity(), new AccountNavigationHandler(getActivity(), layout));
            task.start(new Void[0]);
        } else {
            // Calls the handler's callback directly with the held list, so both paths build the
            // rows through one method.
            new AccountNavigationHandler(getActivity(), layout).onAccountsLoaded(user.getAccounts());
        }
    }

    private void setupWorkbenchAboutRow() {
        MenuRow aboutRow = new MenuRow(this, rootView.findViewById(R.id.menu_workbench_about));
        aboutRow.getIconView().setImageResource(R.drawable.icon_sidebar_about_wb);
        aboutRow.getTitleView().setText(getString(R.string.menu_about_workbench));
        aboutRow.getClickableView().setOnClickListener(new WorkbenchAboutClickListener(this));
    }

    private void setupWishRow() {
        MenuRow wishRow = new MenuRow(this, rootView.findViewById(R.id.menu_wish));
        wishRow.getIconView().setImageResource(R.drawable.icon_wish);
        wishRow.getTitleView().setText(getString(R.string.menu_wish_title));
        wishRow.getClickableView().setOnClickListener(new WishClickListener(this));
    }
}
