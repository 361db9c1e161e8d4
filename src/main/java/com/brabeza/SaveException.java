package com.brabeza;

/**
 * A project file could not be written.
 */
public class SaveException extends Exception {
    /**
     * MainWindow.save passes the file path as the message.
     */
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
