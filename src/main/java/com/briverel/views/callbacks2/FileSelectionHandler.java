package com.briverel.views.callbacks2;

import java.io.File;

/**
 * Callback target for a selected local java.io.File, not the models File type.
 */
public class FileSelectionHandler {

    public void onFileSelected(File file) {
    }
}
