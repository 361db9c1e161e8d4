package com.brabeza.forms;

import javax.swing.JOptionPane;

/**
 * Says what is wrong with the licence and offers to enter a licence code.
 */
class LicenseAlert {
    private static final String[] PROBLEMS = {"", "No licence file was found", "The licence key is not valid",
            "The licence has expired", "The program's folder could not be found", "", "", "The licence file was changed"};

    /** True only when a code entered here is a valid licence; it is then written. */
    static boolean show(int code) {
        // A code beyond the table gets an empty text, though the number is still shown.
        String problem = code < PROBLEMS.length ? PROBLEMS[code] : "";
        Object[] options = {"Enter a licence code", "Continue as a trial"};
        int choice = JOptionPane.showOptionDialog(SPVFrame.mainFrame, problem + " (code " + code + ").\nThe program runs as a trial.",
                "Licence", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        // Closing the dialog gives a negative choice, so it counts as continuing as a trial.
        if (choice != 0) {
            return false;
        }
        CodeEntryDialog.show(SPVFrame.mainFrame, code != 1, false);
        String key = CodeEntryDialog.getEnteredText();
        // The key must pass every check; one failure leaves the program a trial and writes
        // nothing.
        boolean valid = CodeEntryDialog.result == 1 && LicenseChecker.checkFeature(key, 0)
                && !LicenseChecker.isExpired(key) && !LicenseChecker.isTampered(key);
        if (valid) {
            LicenseChecker.writeLicense(key);
        }
        return valid;
    }
}
