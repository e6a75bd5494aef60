/*
 * A DialogFragment whose AlertDialog message is the text that describe builds, so the dialog and
 * any caller of describe show the same device details read at call time.
 */
package com.briverel.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.briverel.R;
import com.briverel.views.util.UiUtils;

/**
 * Shows the device's hardware details; describe gives the same details as text for wishes.
 */
public class HardwareInfo extends DialogFragment {
    public static final String TAG = HardwareInfo.class.getSimpleName();

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the dialog
     * after a configuration change.
     */
    public HardwareInfo() {
    }

    /**
     * Lines are joined as WishPreviewClickListener joins its lines.
     */
    public static String describe() {
        // Each separator is four spaces and then a newline, so the spaces trail the line before.
        // The screen part reads as width, "x", height, then the density in dpi.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL +
                "    \nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")" +
                "    \nCPU: " + Build.CPU_ABI +
                "    \nScreen: " + UiUtils.getScreenWidth() + "x" + UiUtils.getScreenHeight() +
                " at " + UiUtils.getScreenDensity() + " dpi";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        builder.setTitle(R.string.wish_3D_viewer_button)
                .setMessage(describe())
                .setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }
}
