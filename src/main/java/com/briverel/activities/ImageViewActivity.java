/*
 * Pages through a list of parcelable files with an ImageViewPager. It opens at the file that
 * ViewerActivity holds and follows page changes with a ViewerPageChangeListener. While the
 * activity exists it listens for the local file_processed_event broadcast, and it unregisters in
 * onDestroy.
 */
package com.briverel.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.models.File;
import com.briverel.views.ImageViewPager;
import com.briverel.views.adapters.FilePagerAdapter;
import com.briverel.views.listeners.ViewerPageChangeListener;

import java.util.List;

public class ImageViewActivity extends ViewerActivity {

    private ImageViewPager pager;
    /**
     * A raw list as read from the list_of_files extra; its entries are cast to File.
     */
    private List files;
    private BroadcastReceiver fileProcessedReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_image_view);
        setupPager();
        registerFileProcessedReceiver();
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
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileProcessedReceiver);
        super.onDestroy();
    }

    /**
     * Files are matched by id, so the last matching entry wins and an absent file opens at page 0.
     * A missing list_of_files extra throws here.
     */
    final void setupPager() {
        files = getIntent().getExtras().getParcelableArrayList("list_of_files");
        int index = 0;
        for (int i = 0; i < files.size(); i++) {
            File file = (File) files.get(i);
            if (file.getId() == getFile().getId()) {
                index = i;
            }
        }
        pager = (ImageViewPager) findViewById(R.id.pager);
        // The adapter also gets the pager, and the listener gets the same list, so both see the
        // pages in the same order.
        FilePagerAdapter adapter = new FilePagerAdapter(getSupportFragmentManager(), files, pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
        ViewerPageChangeListener pageChangeListener = new ViewerPageChangeListener(this, files);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    private void registerFileProcessedReceiver() {
        fileProcessedReceiver = new ImageViewFileReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(fileProcessedReceiver, new IntentFilter("file_processed_event"));
    }

}
