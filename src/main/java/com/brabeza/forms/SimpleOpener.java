package com.brabeza.forms;

import java.io.IOException;

/**
 * Opens a link with the desktop's opener, xdg-open.
 */
class SimpleOpener {
    boolean open(String link) {
        return run("xdg-open", link);
    }

    /** Runs a command and tells whether it ended well. */
    static boolean run(String... command) {
        try {
            // The command shares the program's console; waitFor blocks until the command ends, and
            // only exit code 0 counts as success.
            return new ProcessBuilder(command).inheritIO().start().waitFor() == 0;
        } catch (IOException e) {
            ErrorLogger.warn(e.getMessage());
        } catch (InterruptedException e) {
            // The interrupt is restored so callers still see it; the result is false.
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
