/*
 * Pairs the inherited int value with a Project reference, which starts as null.
 */
package com.briverel.models.value;

import com.briverel.models.Project;

public class ProjectHolder extends IntValue {

    private Project project;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

}
