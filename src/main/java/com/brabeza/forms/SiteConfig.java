package com.brabeza.forms;

import java.io.File;

/**
 * The program's folder in the user's folder: settings and licence live there. It is made when missing.
 */
public class SiteConfig {
    private final File directory;

    public SiteConfig(String root, String name) {
        directory = new File(root, name);
    }

    public String getDirectory() {
        // Made on each call while missing; a failure is only logged, and the path is still
        // returned.
        if (!directory.exists() && !directory.mkdirs()) {
            ErrorLogger.warn("Cannot create " + directory);
        }
        return directory.getPath();
    }
}
