/*
 * Reads an optional account from the launch extras and uses it to choose between a registration
 * form and a project list; the same check decides whether the create-project menu item is shown.
 * On the list path, loadProjects builds a private, all-scope filter, starts the first load into a
 * ProjectListHandler, and sets up scrolling, item clicks and the empty-state button. The action
 * bar shows the account's email, or a default string when there is none. The home button opens or
 * closes the sliding menu.
 */
package com.briverel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.AccountService;
import com.briverel.models.AccessLevel;
import com.briverel.models.Account;
import com.briverel.models.OwnershipScope;
import com.briverel.models.PlanTier;
import com.briverel.models.ProjectFilter;
import com.briverel.models.Visibility;
import com.briverel.tasks.ProjectListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.ProjectListHandler;
import com.briverel.views.fragments.CreateProjectDialogFragment;
import com.briverel.views.listeners.ProjectListScrollListener;
import com.briverel.views.listeners.RegistrationSubmitClickListener;
import com.briverel.views.listeners.UrlClickListener;
import com.briverel.views.listeners.WorkbenchDetailItemClickListener;

/**
 * Displays the account's workbench projects, or a registration form when the
 * account still has to register.
 */
public class WorkbenchHomeActivity extends HomeActivity {
    /**
     * Null when the launch intent carries no account; then registration is never needed and the
     * filter gets no account id.
     */
    private Account account;
    private NeverEndingListView projectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.workbench_home);

        Bundle extras = getIntent().getExtras();
        // The account is read only when the extras exist and hold the key, so any other launch
        // leaves it null.
        if (extras != null && extras.containsKey(Account.TAG)) {
            account = extras.getParcelable(Account.TAG);
        }
        // The layout depends only on account, which is settled by this point.
        updateLayout();
        String defaultActionbarText = getString(R.string.menu_all_projects);

        // Example: an account with an email gives that email; no account, or an account with a
        // null email, gives the menu_all_projects string.
        String actionbarText = (account != null && account.getEmail() != null) ? account.getEmail() : defaultActionbarText;
        getSupportActionBar().setTitle("  " + actionbarText);

    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_workbench_make_project:
                showCreateProjectDialog();
                break;
            case android.R.id.home:
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                }
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.workbench_home_menu, menu);

        // The create item is shown only with an account, no pending registration, and permission
        // from AccountService; otherwise it keeps the visibility set in the menu resource.
        if (account != null && !isRegistrationNeeded() && AccountService.canCreateProject(this, account)) {
            menu.findItem(R.id.action_workbench_make_project).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }


    public void showCreateProjectDialog() {
        // The account is handed to the dialog factory as it is.
        CreateProjectDialogFragment.newInstance(account).show(getSupportFragmentManager(), CreateProjectDialogFragment.TAG);
    }


    public NeverEndingListView getList() {
        // Null until showProjectList runs, which happens only on the non-registration path.
        return projectList;
    }

    /**
     * Private visibility over all ownership scopes; with an account, its id is passed to
     * setAccountId.
     */
    private ProjectFilter buildProjectFilter() {
        ProjectFilter filter = new ProjectFilter();
        filter.setVisibility(Visibility.PRIVATE);
        filter.setScope(OwnershipScope.ALL);

        if (account != null) {
            filter.setAccountId(account.getAccountId());
        }
        return filter;
    }


    private void updateLayout() {
        View registrationForm = findViewById(R.id.workbench_registration_form);
        View myProjects = findViewById(R.id.workbench_my_projects);

        // Exactly one of the two sections is visible after this branch.
        if (isRegistrationNeeded()) {
            registrationForm.setVisibility(View.VISIBLE);
            myProjects.setVisibility(View.GONE);
            setupRegistrationForm(registrationForm);
        } else {
            registrationForm.setVisibility(View.GONE);
            myProjects.setVisibility(View.VISIBLE);
            showProjectList(myProjects);
            // showProjectList must run first because it sets projectList, which loadProjects uses.
            loadProjects();
        }
    }


    private boolean isRegistrationNeeded() {
        // True only when all of these hold: an account exists, its status is ADMIN, its type is
        // FREE, it has no team id, and it is not verified. Example: a verified free admin without
        // a team sees the project list.
        return account != null &&
                account.getStatus() == AccessLevel.ADMIN &&
                PlanTier.FREE == account.getType() &&
                account.getTeamId() == null &&
                !account.getVerified();
    }


    private void showProjectList(View projectsView) {
        projectsView.setVisibility(View.VISIBLE);
        // The list is found by the platform list id inside the projects view.
        projectList = (NeverEndingListView) projectsView.findViewById(android.R.id.list);
        UrlClickListener urlListener = new UrlClickListener(this, "https://partsly.example/workbench");
        // The learn-more view is looked up in the whole activity, not only in projectsView, and
        // opens the workbench page through UrlClickListener.
        findViewById(R.id.workbench_registration_form_learn_more).setOnClickListener(urlListener);
    }


    private void setupRegistrationForm(View registrationForm) {
        // Sign-up gets the account, which is non-null on this path because registration needs an
        // account.
        registrationForm.findViewById(R.id.workbench_registration_form_sign_up).setOnClickListener(new RegistrationSubmitClickListener(account));
        registrationForm.findViewById(R.id.workbench_registration_form_learn_more).setOnClickListener(new UrlClickListener(this, "https://partsly.example/workbench"));

        Spinner companySizeSpinner = (Spinner) registrationForm.findViewById(R.id.workbench_registration_form_company_size);
        // Both spinners use the same item and drop-down layouts, and their entries come from
        // string array resources.
        ArrayAdapter<CharSequence> companySizeAdapter = ArrayAdapter.createFromResource(this,
                R.array.workbench_registration_company_size, R.layout.spinner_layout);
        companySizeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        companySizeSpinner.setAdapter(companySizeAdapter);

        Spinner industrySpinner = (Spinner) registrationForm.findViewById(R.id.workbench_registration_form_company_industry);
        ArrayAdapter<CharSequence> industryAdapter = ArrayAdapter.createFromResource(this,
                R.array.workbench_registration_company_industry, R.layout.spinner_layout);
        industryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        industrySpinner.setAdapter(industryAdapter);
    }


    private void loadProjects() {
        ProjectFilter filter = buildProjectFilter();
        ProjectListHandler callback = new ProjectListHandler(this, projectList);
        ProjectListLoadTask task = new ProjectListLoadTask(this, callback);
        // The task's only argument is the filter.
        task.start(new ProjectFilter[] {filter});

        // The list is marked as loading right after the first load starts; the handler was given
        // projectList to fill.
        projectList.setLoading(true);
        // The scroll listener gets the same filter instance that was used for the first load.
        projectList.setOnScrollListener(new ProjectListScrollListener(filter));
        projectList.setOnItemClickListener(new WorkbenchDetailItemClickListener(this));

        // The empty-state button gets a NoProjectsClickListener bound to this activity.
        findViewById(R.id.no_workbench_projects_button).setOnClickListener(new NoProjectsClickListener(this));
    }




}
