/*
 * Single-method hook that is handed a raw project list; both implementors shown here append to an
 * existing adapter.
 */
package com.briverel.views.callbacks;

import java.util.List;

public interface ProjectListCallback {
    public void onProjectsLoaded(List projects);
}
