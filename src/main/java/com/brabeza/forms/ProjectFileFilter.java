package com.brabeza.forms;

/**
 * The project files the program opens and saves.
 */
public class ProjectFileFilter extends ExtensionFileFilter {
    public ProjectFileFilter() {
        // The extension to match and the description that names it.
        super(".spx", "Project files (*.spx)");
    }
}
