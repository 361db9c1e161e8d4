package com.brabeza.forms;

/**
 * The program runs as a trial unless the licence check at start passed.
 */
public class TrialCheck {
    /**
     * False until record is called, so the program is a trial before the check.
     */
    private static boolean licensed = false;

    static void record(boolean passed) {
        licensed = passed;
    }

    public static boolean isActive() {
        return !licensed;
    }
}
