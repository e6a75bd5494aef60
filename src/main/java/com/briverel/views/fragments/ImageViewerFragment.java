/*
 * Shows one file's image on a pager page. onCreateView reads the file from the "file" argument,
 * hands the ScaleImageView the pager given through setImageViewPager, and loads the large
 * thumbnail with a missing-image placeholder. setImageViewPager must be called before the view is
 * created, or the image view gets a null pager.
 */
package com.briverel.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briverel.R;
import com.briverel.models.File;
import com.briverel.models.ThumbnailSettings;
import com.briverel.models.ThumbnailSize;
import com.briverel.views.ImageViewPager;
import com.briverel.views.ScaleImageView;
import com.briverel.views.util.UiUtils;

public class ImageViewerFragment extends Fragment {
    private ImageViewPager pager;
    private ScaleImageView imageView;
    private File file;

    public void setImageViewPager(ImageViewPager pager) {
        this.pager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.image_viewer_page, container, false);
        imageView = (ScaleImageView) group.findViewById(R.id.image_view);
        imageView.setImageViewPager(pager);
        // The arguments must contain a parcelable File under "file", because loadImage reads its
        // URI.
        file = getArguments().getParcelable("file");
        loadImage();
        return group;
    }

    /**
     * Needs onCreateView to have set file and imageView before it is called again.
     */
    public void loadImage() {
        ThumbnailSettings settings = new ThumbnailSettings();
        settings.setSize(ThumbnailSize.LARGE);
        settings.setEnabled(true);
        UiUtils.setImageWithPlaceholder(file.getUri(), settings, imageView, R.drawable.missing);
    }
}
