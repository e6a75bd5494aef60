/*
 * Single-method hook that is handed one Project; LibraryDetailProjectHandler treats null as a load
 * error.
 */
package com.briverel.views.callbacks;

import com.briverel.models.Project;

public interface ProjectCallback {
    void onProjectLoaded(Project project);
}
