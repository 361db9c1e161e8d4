package com.brabeza;

/**
 * An entry of the project's results: the resource it is assigned to.
 */
public interface ResultEntry {
    /**
     * MainWindow.getResults keeps only one entry per distinct name returned here.
     */
    String getResourceName();
}
