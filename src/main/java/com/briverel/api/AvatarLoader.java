/*
 * Starts a background load of a member's avatar into an ImageView and returns a placeholder
 * drawable that shows the default user icon and holds the running loader.
 */
package com.briverel.api;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.briverel.R;
import com.briverel.models.ThumbnailSettings;
import com.briverel.models.ThumbnailSize;
import com.briverel.tasks.ImageLoadTask;
import com.briverel.views.util.WeakTargetDrawable;

public class AvatarLoader {

    public static WeakTargetDrawable loadAvatar(int memberId, ImageView imageView) {
        WeakTargetDrawable placeHolder = null;

        String avatarUrl = getAvatarUrl(memberId);
        // When cancelPreviousLoad returns false, nothing is started and null is returned, so
        // callers must handle a null placeholder.
        if (ImageLoadTask.cancelPreviousLoad(avatarUrl, imageView)) {

            ThumbnailSettings imageSettings = new ThumbnailSettings();
            imageSettings.setSize(ThumbnailSize.MEDIUM);
            imageSettings.setEnabled(true);

            ImageLoadTask loader = new ImageLoadTask(imageView);
            loader.setOptions(imageSettings);

            Resources resources = imageView.getResources();
            placeHolder = new WeakTargetDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.user_icon), loader);
            // The load starts only after the placeholder wraps the loader, and it asks for an
            // enabled medium-size thumbnail.
            loader.start(new String[]{avatarUrl});
        }
        return placeHolder;
    }

    public static String getAvatarUrl(int memberId) {
        return "https://api.modelhub.example/api/v3/private/members/" + memberId + "/avatar";
    }
}
