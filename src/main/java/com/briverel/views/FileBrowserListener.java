/*
 * Callback contract for a folder browser: one call when a folder item is selected and one when the
 * up-folder button is pressed.
 */
package com.briverel.views;

import android.view.View;

import com.briverel.models.Folder;

public interface FileBrowserListener {

    public abstract void onItemSelected(Folder item);

    public abstract void upFolderButton(View view);
}
