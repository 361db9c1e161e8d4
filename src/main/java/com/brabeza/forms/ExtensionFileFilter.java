/*
 * A file chooser filter that lists every directory and the files whose names end with the given
 * extension.
 */
package com.brabeza.forms;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files with one extension.
 */
public class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean hasExtension(String path) {
        // Only the name is lowercased, so "Report.PDF" matches an extension of ".pdf", while an
        // extension with capitals matches no name that has letters there.
        return path.toLowerCase().endsWith(extension);
    }

    public String getExtension() {
        return extension;
    }

    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    public String getDescription() {
        return description;
    }
}
