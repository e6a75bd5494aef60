/*
 * Updates the like bar once a like or unlike request reports its outcome. On true it enables the
 * like button, flips the icon and stores the icon id as the view's tag, moves the displayed count
 * by one by parsing the current text, and flips the activity project's liked flag. On false it
 * shows a failure dialog and leaves the bar as it is.
 */
package com.briverel.views.callbacks2;

import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.views.util.UiUtils;

public class LikeToggleHandler {

    private DetailActivity activity;

    public LikeToggleHandler(DetailActivity activity) {
        this.activity = activity;
    }

    public void handleLikeToggled(Boolean response) {
        // The Boolean is auto-unboxed here, so a null response throws NullPointerException.
        if (response) {
            ImageView likeIcon = (ImageView)activity.findViewById(R.id.share_bar_like_icon);
            activity.findViewById(R.id.share_bar_like).setEnabled(true);
            int likeCount = 0;
            if (activity.getProject().isLiked()) {
                likeIcon.setImageResource(R.drawable.icon_like);
                likeIcon.setTag(R.drawable.icon_like);
                TextView likeText = (TextView)activity.findViewById(R.id.share_bar_like_text);
                // The count is parsed from the label's current text; e.g. "12" while liked becomes
                // 11. Non-numeric text throws NumberFormatException.
                likeCount = Integer.valueOf(likeText.getText().toString()) - 1;
                likeText.setText(String.valueOf(likeCount));
                activity.getProject().setLiked(false);
            } else {
                likeIcon.setImageResource(R.drawable.icon_like_active);
                likeIcon.setTag(R.drawable.icon_like_active);
                TextView likeText = (TextView)activity.findViewById(R.id.share_bar_like_text);
                likeCount = Integer.valueOf(likeText.getText().toString()) + 1;
                likeText.setText(String.valueOf(likeCount));
                activity.getProject().setLiked(true);
            }
        } else {
            UiUtils.showAlertDialog(activity, R.string.post_like_failure, R.string.post_like_failure_message);
        }
    }
}
