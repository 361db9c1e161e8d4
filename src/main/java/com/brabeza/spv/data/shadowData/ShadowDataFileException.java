package com.brabeza.spv.data.shadowData;

/**
 * The shadow data file could not be written.
 */
public class ShadowDataFileException extends Exception {
    /**
     * ShadowDataFileManager.save passes the notes file's path as the message and the failed write
     * as the cause.
     */
    public ShadowDataFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
