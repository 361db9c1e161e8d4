package com.brabeza.forms;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Looks up the program's messages by key. The program ships no message texts, so a key stands for itself.
 */
public class StringDecoder {
    public static final String separator = File.separator;
    /** The date separators the settings offer. */
    public static final Vector<String> separators = new Vector<String>(Arrays.asList("/", ".", "-"));
    static int controlFlag;
    static int flowState;
    static int mode;

    public static String decode(String key) {
        // Keys pass through unchanged: decode("Save") gives "Save".
        return key;
    }

    public static int indexOf(String[] values, String value) {
        // -1 when value is absent; entries are compared with equals, so null finds a null entry.
        return Arrays.asList(values).indexOf(value);
    }
}
