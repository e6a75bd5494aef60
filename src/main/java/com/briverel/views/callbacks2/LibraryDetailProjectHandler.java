/*
 * Populates a library project's detail screen when its Project arrives: like bar, categories, file
 * tree, a horizontal strip of thumbnails, description, creation date and tag chips.
 * onProjectLoaded calls the binders in a fixed order. bindProjectActions also copies the liked
 * flag into the activity's own project, which LikeToggleHandler later reads and flips. A null
 * project shows an error dialog and leaves the screen untouched. Tags are wrapped into rows by
 * measuring each chip against the screen width.
 */
package com.briverel.views.callbacks2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.LibraryDetailActivity;
import com.briverel.models.Category;
import com.briverel.models.Project;
import com.briverel.models.Tag;
import com.briverel.models.ThumbnailSettings;
import com.briverel.models.ThumbnailSize;
import com.briverel.views.util.Dimensions;
import com.briverel.views.util.ThumbnailSizer;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks.ProjectCallback;
import com.briverel.views.fragments.FileTreeFragment;
import com.briverel.views.listeners.LikeClickListener;

import java.util.ArrayList;
import java.util.List;

public class LibraryDetailProjectHandler implements ProjectCallback {

    private LibraryDetailActivity activity;

    /**
     * Tag spacing values are raw pixels, because they are passed straight to setPadding and
     * setMargins.
     */
    private final int tagHorizontalPadding = 20;
    private final int tagVerticalPadding = 5;
    private final int tagMargin = 5;
    /**
     * Running width at which the first tag row starts.
     */
    private final int initialOffset = 0;
    /**
     * Right padding after each thumbnail, in pixels.
     */
    private final int imagePadding = 10;

    public LibraryDetailProjectHandler(LibraryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProjectLoaded(Project project) {
        if (project != null) {
            bindProjectActions(project);
            bindCategories(project.getCategories());
            loadFileTree(project);
            loadImages(project);
            bindProjectInfo(project);
            bindCategories(project.getCategories());
        } else {
            UiUtils.showAlertDialog(activity, R.string.load_library_project_handler_title, R.string.load_error_handler_message);
        }

    }

    /**
     * Shows the like count from the loaded project and picks the active or inactive icon from
     * project.isLiked(); the click listener is built from the activity, not from this project.
     */
    private void bindProjectActions(Project project) {
        LinearLayout likeShareBar = (LinearLayout)activity.findViewById(R.id.share_bar_like);
        ImageView likeIcon = (ImageView)activity.findViewById(R.id.share_bar_like_icon);
        TextView likeText = (TextView)activity.findViewById(R.id.share_bar_like_text);
        likeText.setText(String.valueOf(project.getLikeCount()));
        likeShareBar.setOnClickListener(new LikeClickListener(activity));
        // Mirrors the liked state into the activity's project, so LikeToggleHandler's toggle
        // starts from the value that was just loaded.
        activity.getProject().setLiked(project.isLiked());
        if (project.isLiked()) {
            likeIcon.setImageResource(R.drawable.icon_like_active);
        } else {
            likeIcon.setImageResource(R.drawable.icon_like);
        }
    }

    private void bindProjectInfo(Project project) {
        final TextView header = (TextView) this.activity.findViewById(R.id.library_detail_home_header_description);
        final String description = project.getDescription();
        header.setText(description);

        final TextView createdAtText = (TextView) this.activity.findViewById(R.id.library_created_at);
        final String createdDate = UiUtils.formatDateTime(project.getCreatedDate());
        createdAtText.setText(createdDate);

        this.bindTags(project);
    }

    /**
     * Lays out chips in horizontal rows, starting a new row once the running width reaches the
     * screen width. A null tag list adds nothing.
     */
    private void bindTags(Project project) {
        if (project.getTags() != null) {
            LinearLayout tagLayout = (LinearLayout) this.activity.findViewById(R.id.libraryTagLayout);
            // Running width of the current row in pixels.
            int currentWidth = this.initialOffset;
            // Rows wrap against the full screen width in pixels, not against the tag layout's own
            // width.
            int screenWidth = UiUtils.getScreenSize(this.activity).x;

            LinearLayout childLayout = new LinearLayout(activity);
            // The first row fills the parent's width; rows created later use wrap-content
            // LinearLayout params.
            ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            childLayout.setLayoutParams(childLayoutParams);
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            childLayout.setPadding(tagHorizontalPadding, tagVerticalPadding, tagHorizontalPadding, tagVerticalPadding);


            // Check if there are any tags so we can show the header for the tags
            if (!project.getTags().isEmpty()) {
                this.activity.findViewById(R.id.library_detail_home_header_tags_title).setVisibility(View.VISIBLE);
            }

            for (Object object : project.getTags()) {
                Tag tag = (Tag)object;
                TextView tagText = new TextView(activity);
                tagText.setText(tag.getName());
                tagText.setTextColor(Color.parseColor("#5E8BBA"));
                tagText.setBackgroundColor(Color.parseColor("#DCE6F0"));
                tagText.setTypeface(null, Typeface.BOLD);
                tagText.setPadding(tagHorizontalPadding, tagVerticalPadding, tagHorizontalPadding, tagVerticalPadding);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(tagMargin, 0, tagMargin, tagMargin);
                tagText.setLayoutParams(linearLayoutParams);
                // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth returns the chip's
                // natural width, including its own padding.
                tagText.measure(0, 0);
                // Each chip adds twice the horizontal padding on top of its measured width; e.g. a
                // 100 px chip on an empty row brings the total to 0 + 40 + 100 = 140.
                currentWidth += tagHorizontalPadding * 2 + tagText.getMeasuredWidth();
                // Once the total reaches the screen width, the current row is attached and this
                // chip starts a fresh row; e.g. on a 1080 px screen, a row at 1000 plus a 100 px
                // chip reaches 1140 and wraps.
                if (currentWidth >= screenWidth) {
                    tagLayout.addView(childLayout);
                    childLayout = new LinearLayout(activity);
                    childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    childLayout.setLayoutParams(childLayoutParams);
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    childLayout.setPadding(tagHorizontalPadding, tagVerticalPadding, tagHorizontalPadding, tagVerticalPadding);
                    childLayout.addView(tagText);
                    // The new row's running width counts only the chip's measured width, without
                    // the 2 * padding added above.
                    currentWidth = tagText.getMeasuredWidth();
                } else {
                    childLayout.addView(tagText);
                }
            }
            // The last, partly filled row is attached here; for an empty tag list, this is an
            // empty row.
            tagLayout.addView(childLayout);
         }

    }

    private void bindCategories(List categories) {
        if (categories != null) {
            final TextView categoryHeader = (TextView) this.activity.findViewById(R.id.library_detail_home_header_categories);
            // Check if there are any categories so we can show the header for the categories
            if (!categories.isEmpty()) {
                categoryHeader.setVisibility(View.VISIBLE);
            }

            // Names are joined as "a, b, " and the trailing separator is trimmed below; e.g. [Art,
            // Music] shows "Art, Music".
            final StringBuilder categoryNames = new StringBuilder();
            final TextView categoryText = (TextView) this.activity.findViewById(R.id.library_categories);
            for (final Object object : categories) {
                final Category category = (Category) object;
                final String categoryName = category.getName();
                // A null name is appended as the text "null".
                categoryNames.append(categoryName + ", ");
            }

            // Check to make sure we have at least one category before we try to set the text.
            if (categories.size() > 0) {
                // Drops the final two characters, which are the trailing comma and space.
                categoryText.setText(categoryNames.substring(0, categoryNames.length() - 2));
                categoryText.forceLayout();
            }
        }
    }

    private void loadFileTree(Project project) {
        FileTreeFragment fileTreeFragment = (FileTreeFragment)activity.getSupportFragmentManager().findFragmentById(R.id.workbench_file_tree);
        // If there is no fragment with id workbench_file_tree, the tree is not shown.
        if (fileTreeFragment != null) {
            fileTreeFragment.openFolder(project.getRootFolder());
        }
    }

    private void loadImages(Project project) {
        final List allThumbnailNames = new ArrayList();

        // Names come from project.collectFileNames on the root folder; there is one thumbnail per
        // name, in the order returned.
        allThumbnailNames.addAll(project.collectFileNames(project.getRootFolder()));

        final int numberOfImages = allThumbnailNames.size();

        LinearLayout scroll = (LinearLayout) activity.findViewById(R.id.library_image_scrollview_layout);

        // The progress bar is hidden before the count is checked, so it disappears even when there
        // are no images.
        activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        //gives a way to scale how many thumbnails we see initially
        double numberOfTnsDisplayedDivisor = numberOfImages > 1 ? 1.1 : 1;

        // An empty name list shows the missing view instead of the thumbnail strip.
        if (numberOfImages > 0) {
            activity.findViewById(R.id.library_image_scrollview).setVisibility(View.VISIBLE);

            // Each ImageView is added to the strip in list order, with imagePadding on its right
            // side only.
            for (int i = 0; i < numberOfImages; i++) {
                final ImageView imageView = new ImageView(activity);

                imageView.setPadding(0, 0, imagePadding, 0);

                final String thumbnailName = (String) allThumbnailNames.get(i);
                loadImage(thumbnailName, imageView, numberOfTnsDisplayedDivisor);

                scroll.addView(imageView);
            }
        } else {
            activity.findViewById(R.id.missing).setVisibility(View.VISIBLE);
        }
    }

    private void loadImage(String thumbnailName, ImageView image, double widthMod) {
        // Requests the MEDIUM thumbnail with the options' enabled flag off; the missing drawable
        // is the placeholder.
        ThumbnailSettings options = new ThumbnailSettings();
        options.setSize(ThumbnailSize.MEDIUM);
        options.setEnabled(false);
        UiUtils.setImageWithPlaceholder(thumbnailName, options, image, R.drawable.missing);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Width and height come from ThumbnailSizer.computeSize, with the divisor passed as
        // widthMod and 0.00 as its second argument.
        Dimensions imageSize = ThumbnailSizer.computeSize(widthMod, 0.00);
        int dpHeight = 55;
        // The layout height is the computed height minus 55 dp in pixels; e.g. if dpToPx returns
        // 110, a computed height of 400 gives 290.
        int pixelHeight = UiUtils.dpToPx(activity, dpHeight);
        image.setLayoutParams(new LinearLayout.LayoutParams(imageSize.width, imageSize.height - pixelHeight));
    }
}
