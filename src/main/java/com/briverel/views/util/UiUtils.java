/*
 * Static helpers for screen metrics, progress and alert dialogs, bitmap sampling, tab styling and
 * placeholder image loading. Screen metrics are read once from the application when the class
 * loads, and getScreenSize caches its first answer, so both reflect the display at that moment.
 * One progress dialog slot is shared by showProgress, showProgressResId and dismissProgress, and
 * the dialogShown flag is shared with DialogDismissListener so showAlertDialog does nothing while
 * its earlier alert is open.
 */
package com.briverel.views.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.briverel.BriverelApplication;
import com.briverel.R;
import com.briverel.models.ThumbnailSettings;
import com.briverel.models.ThumbnailSize;
import com.briverel.tasks.ImageLoadTask;

import java.text.DateFormat;
import java.util.Date;

public class UiUtils {
    /**
     * Read once from the application at class load, so BriverelApplication must already exist
     * before the first use of this class.
     */
    private static final DisplayMetrics displayMetrics;
    private static final String tag;
    /**
     * Holds only the most recently shown progress dialog; showing a second one replaces this
     * reference, so dismissProgress closes only the newer one.
     */
    private static ProgressDialog progressDialog;
    /**
     * Set while the alert from showAlertDialog is open, so a second alert is not stacked on top.
     * It is cleared however the alert closes: OK, back or a touch outside.
     */
    static boolean dialogShown;
    /**
     * Filled on the first getScreenSize call and then returned as is, whatever context later
     * callers pass.
     */
    private static Point screenSize;

    public UiUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // The result is dp scaled by the screen density and truncated.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Medium date and time style in the default locale; a new formatter is built on each call, so
     * no DateFormat is shared between threads.
     */
    public static String formatDateTime(Date value) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        return format.format(value);
    }

    public static void showProgress(Context context, String msg) {
        // An empty title is passed, so the dialog shows only the message.
        progressDialog = ProgressDialog.show(context, "", msg);
    }

    public static void showProgressResId(Context context, int msgRes) {
        progressDialog = ProgressDialog.show(context, "", context.getString(msgRes));
    }

    public static void showAlertDialog(Context context, int titleResId, int msgResId) {
        // Nothing is shown while an earlier alert is open, for a context that is not an Activity,
        // or for an activity that is finishing.
        if(!dialogShown && context instanceof Activity && !((Activity)context).isFinishing()) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.setTitle(titleResId);
            dialog.getWindow().setBackgroundDrawableResource(R.color.background_gray);
            TextView msg = (TextView)dialog.findViewById(R.id.alert_dialog_text);
            msg.setText(msgResId);
            Button okButton = (Button)dialog.findViewById(R.id.alert_dialog_button);
            okButton.setOnClickListener(new DialogDismissListener(dialog));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dismissedDialog) {
                    dialogShown = false;
                }
            });
            dialogShown = true;
            dialog.show();
        }

    }

    public static void showConfirmDialog(Context context, int titleResId, int msgResId, int positiveButtonResId, DialogInterface.OnClickListener positiveListener, int negativeButtonResId, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResId);
        builder.setMessage(msgResId);
        // Not cancelable, so back presses and outside touches are ignored and only the two buttons
        // close it.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButtonResId, positiveListener);
        builder.setNegativeButton(negativeButtonResId, negativeListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void dismissProgress() {
        if(progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e(tag, "Failed dismissing a dialog", e);
            }

        }
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image fits; opt
     * must already hold outWidth and outHeight. E.g. 4000x3000 against a 1000x1000 minimum gives
     * width 4 and height 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt, int minWidth, int minHeight) {
        int inSampleSize = 1;
        int height = opt.outHeight;
        int width = opt.outWidth;
        if(height > minHeight || width > minWidth) {
            int heightSampleSize = Math.round((float)height / (float)minHeight);
            int widthSampleSize = Math.round((float)width / (float)minWidth);
            inSampleSize = heightSampleSize < widthSampleSize?heightSampleSize:widthSampleSize;
        }

        return inSampleSize;
    }

    @SuppressLint({"NewApi"})
    public static Point getScreenSize(Context context) {
        if(screenSize == null) {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager)context.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            // Display.getSize exists from API 13; older releases use getWidth and getHeight
            // instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(screenSize);
            } else {
                screenSize.set(display.getWidth(), display.getHeight());
            }
        }

        return screenSize;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes of pixel data as bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap gives
        // 400 * 100 = 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenDensity() {
        return displayMetrics.densityDpi;
    }

    public static ThumbnailSize getDensityBucket() {
        int density = getScreenDensity();
        return density <= DisplayMetrics.DENSITY_LOW?ThumbnailSize.SMALL: (DisplayMetrics.DENSITY_LOW < density && density <= DisplayMetrics.DENSITY_MEDIUM?ThumbnailSize.SMALL: (DisplayMetrics.DENSITY_MEDIUM < density && density <= DisplayMetrics.DENSITY_HIGH?ThumbnailSize.SMALL: (DisplayMetrics.DENSITY_HIGH < density && density <= DisplayMetrics.DENSITY_XHIGH?ThumbnailSize.SMALL: (DisplayMetrics.DENSITY_XHIGH < density && density <= DisplayMetrics.DENSITY_XXHIGH?ThumbnailSize.SMALL:ThumbnailSize.SMALL))));
    }

    public static void styleTabs(TabHost tabHost) {
        // Every tab gets the same bold 13sp title; the typeface and size set after
        // setTextAppearance override those of the style.
        for(int i = 0; i < tabHost.getTabWidget().getChildCount(); ++i) {
            View thisTab = tabHost.getTabWidget().getChildAt(i);
            // On API 10 and older the tab height is forced to 28 pixels.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                thisTab.getLayoutParams().height = 28;
            }

            TextView tabTitle = (TextView)thisTab.findViewById(android.R.id.title);
            tabTitle.setTextAppearance(tabHost.getContext(), R.style.GcEditTextStyle);
            tabTitle.setTypeface(null, Typeface.BOLD);
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        }

    }

    public static void setImageWithPlaceholder(String url, ThumbnailSettings options, ImageView view, int placeholderResId) {
        // A new load starts only when ImageLoadTask.cancelPreviousLoad returns true for this url
        // and view; otherwise the view is left as it is.
        if(ImageLoadTask.cancelPreviousLoad(url, view)) {
            ImageLoadTask task = new ImageLoadTask(view);
            task.setOptions(options);
            WeakTargetDrawable drawable = null;
            Resources res = view.getResources();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four, halving the placeholder's memory;
            // dithering smooths the reduced colors.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inDither = true;

            try {
                // The placeholder drawable carries a weak link to the task, so the view's current
                // drawable can lead back to its pending load.
                drawable = new WeakTargetDrawable(view.getResources(), BitmapFactory.decodeResource(res, placeholderResId, opt), task);
            } catch (OutOfMemoryError e) {
                // On running out of memory, a garbage collection is requested and the decode tried
                // once more; if that also fails, drawable stays null.
                e.printStackTrace();
                System.gc();

                try {
                    drawable = new WeakTargetDrawable(view.getResources(), BitmapFactory.decodeResource(res,placeholderResId, opt), task);
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                }
            }

            // Without a placeholder the view keeps its previous image, but the load below still
            // starts.
            if(drawable != null) {
                view.setImageDrawable(drawable);
            }

            task.start(new String[]{url});
        }

    }

    static {
        displayMetrics = BriverelApplication.getInstance().getResources().getDisplayMetrics();
        tag = UiUtils.class.getSimpleName();
        dialogShown = false;
    }
}
