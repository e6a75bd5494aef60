/*
 * Page source for an ImageViewPager. The constructor builds one ImageViewerFragment per file up
 * front and gives each the pager plus its file as a parcelable argument under "file". getItem
 * returns the prebuilt fragment at that index.
 */
package com.briverel.views.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briverel.models.File;
import com.briverel.views.ImageViewPager;
import com.briverel.views.fragments.ImageViewerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilePagerAdapter extends FragmentPagerAdapter {
    private List fragments = new ArrayList();

    public FilePagerAdapter(FragmentManager fragmentManager, List files, ImageViewPager pager) {
        super(fragmentManager);
        // Fragments are created eagerly in list order, so page i shows files.get(i), and the pages
        // do not follow later changes to files.
        Iterator iterator = files.iterator();

        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            ImageViewerFragment fragment = new ImageViewerFragment();
            fragment.setImageViewPager(pager);
            Bundle args = new Bundle();
            args.putParcelable("file", file);
            fragment.setArguments(args);
            fragments.add(fragment);
        }

    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
