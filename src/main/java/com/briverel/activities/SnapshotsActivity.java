/*
 * Shows one snapshot: the author's name and avatar, its description, a header with icon, summary
 * and update time, and a list of its changes. The snapshot arrives as a parcelable extra and must
 * be set before any view is bound. Back navigation, from the toolbar button or the system back
 * key, can open the workbench project detail before finishing when the launching screen asked for
 * it. Analytics tracking starts and stops with the activity.
 */
package com.briverel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.AvatarLoader;
import com.briverel.models.Project;
import com.briverel.models.Snapshot;
import com.briverel.views.adapters.SnapshotEventAdapter;
import com.briverel.views.listeners.SnapshotItemClickListener;
import com.briverel.views.util.SnapshotSummary;
import com.briverel.views.util.UiUtils;

public class SnapshotsActivity extends DetailActivity {
    private Snapshot snapshot;
    private TextView descriptionView;
    private TextView authorView;
    private boolean loadProjectOnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snapshots_list_layout);
        Bundle extras = this.getIntent().getExtras();

        // Requires an extras bundle holding a snapshot under this key, because both binding steps
        // dereference the snapshot without a check.
        snapshot = extras.getParcelable("com.briverel.models.snapshot");
        // An absent or false flag means back only finishes this screen.
        loadProjectOnBack = extras.containsKey("load_project_on_back") && extras.getBoolean("load_project_on_back");

        // Both binding steps read the snapshot field, so they must come after it is assigned.
        bindViews();
        bindEventHeader();
        // The progress indicator is dismissed once all views are filled.
        UiUtils.dismissProgress();
    }

    private void bindViews() {
        Button backButton = (Button) findViewById(R.id.snapshot_toolbar_back);
        // The listener calls goBack, so the toolbar button takes the same path as the system back
        // key.
        backButton.setOnClickListener(new SnapshotsBackClickListener(this));


        authorView = (TextView) findViewById(R.id.snapshot_event_author);
        authorView.setText(snapshot.getUser().getName());

        descriptionView = (TextView) findViewById(R.id.snapshot_event_description);
        descriptionView.setText(snapshot.getDescription());

        ImageView authorAvatar = (ImageView) findViewById(R.id.snapshot_author_avatar);
        // AvatarLoader gets the target view as well as the user id, and the drawable it returns is
        // set on the view right away.
        authorAvatar.setImageDrawable(AvatarLoader.loadAvatar(snapshot.getUser().getId(), authorAvatar));

        SnapshotEventAdapter adapter = new SnapshotEventAdapter(this, snapshot.getChanges());
        ListView snapshotList = (ListView) findViewById(R.id.snapshot_listview);
        snapshotList.setAdapter(adapter);
        snapshotList.setOnItemClickListener(new SnapshotItemClickListener(this));
    }

    private void bindEventHeader() {
        ImageView historyIcon = (ImageView) findViewById(R.id.snapshot_event_icon);
        historyIcon.setImageDrawable(SnapshotSummary.getIcon(this, snapshot));
        TextView activityText = (TextView) findViewById(R.id.snapshot_event_header);
        activityText.setText(SnapshotSummary.describe(this, snapshot));
        TextView dateText = (TextView) findViewById(R.id.snapshot_activity_date);
        // Shows the update time's toString() text as it is, with no formatting here.
        dateText.setText(snapshot.getUpdatedAt().toString());

    }

    /**
     * Package-visible entry point for SnapshotsBackClickListener; it delegates to onBackPressed so
     * both back paths share the same logic.
     */
    final void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // if you came here from a project detail view, go back and tell previous activity to open that project
        if (loadProjectOnBack) {
            // The workbench detail screen gets the project from getProject under the project extra
            // key.
            Intent loadProject = new Intent(this, WorkbenchDetailActivity.class);
            Project bundleProject = getProject();
            loadProject.putExtra("com.briverel.models.project", bundleProject);
            // The flag is OR-ed into the existing flags so none set earlier are lost; with
            // NO_HISTORY the project screen is not kept in the back stack once the user leaves it.
            loadProject.setFlags(loadProject.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(loadProject);
        }
        // Finishes in both cases. The base onBackPressed is not called, so this finish is the only
        // way the screen closes.
        this.finish();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Analytics tracking starts here and stops in onStop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
