/*
 * Shows one modal dialog where the user types or pastes a text code, and reports how it was closed
 * through the static result field and getEnteredText. show builds the single shared instance on
 * first use, removes the warning label when the caller no longer wants it, and then waits in
 * setVisible until something hides the dialog. Button presses reach actionPerformed, which
 * compares the action command with the decoded label strings to set result, store the trimmed
 * input, open a link or fill the field from the system clipboard. Labels and messages are decoded
 * once, at class load, through toXorChars, sd and StringDecoder.decode.
 */
package com.brabeza.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CodeEntryDialog extends JDialog implements ActionListener {
    private static CodeEntryDialog instance = null;
    /**
     * Holds the outcome of the last close: 1 after OK, 2 after Cancel; show never resets it, so
     * closing with the window control leaves the previous value in place.
     */
    public static int result = 2;

    /**
     * Each label is also its button's action command, so the labels must differ for
     * actionPerformed to tell the buttons apart.
     */
    private static final String cancelLabel = StringDecoder.decode(sd(toXorChars("")));
    private static final String okLabel = StringDecoder.decode(sd(toXorChars("")));
    private static final String pasteLabel = StringDecoder.decode(sd(toXorChars("")));
    private static final String helpLabel = StringDecoder.decode(sd(toXorChars("")));
    private static final String websiteLabel = StringDecoder.decode(sd(toXorChars("")));

    /**
     * These are static so that show can reach the panel and warning label of the single instance;
     * warningLabel is null whenever the label is not on the panel.
     */
    private static JPanel inputPanel = null;
    private static JTextField inputField = null;
    private static JLabel warningLabel = null;
    private static String enteredText = "";
    /**
     * Both flags are copied from the latest show call; buildLayout reads warningShown only when
     * the instance is first built, so later calls can remove the warning but never add it back.
     */
    private static boolean warningShown = false;
    private static boolean closeConfirm = false;

    public static String getEnteredText() {
        return enteredText;
    }

    /**
     * The layout is built before pack so the computed size fits the components.
     */
    private CodeEntryDialog(Frame parent) {
        super(parent);

        buildLayout();

        pack();

        // Hiding rather than disposing keeps the instance usable by later show calls.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    public static void show(Component parentComponent, boolean warningShown, boolean closeConfirm) {
        // The value is read on entry, so the toggle at the end flips this entry value, not
        // whatever value stopEarly holds after the modal wait.
        boolean stopEarly = LicenseChecker.stopEarly;
        Frame parent = JOptionPane.getFrameForComponent(parentComponent);

        CodeEntryDialog.warningShown = warningShown;
        CodeEntryDialog.closeConfirm = closeConfirm;

        // The dialog is created once, with the frame of the first caller; later calls reuse it
        // even when their parent differs and only reposition it.
        if (null == instance) {
            instance = new CodeEntryDialog(parent);
        }

        // A warning shown earlier is removed when this call asks for none, and the dialog is
        // repacked so it shrinks to fit the remaining content.
        if (null != warningLabel && !warningShown) {
            inputPanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        }

        instance.setLocationRelativeTo(parent);
        // Because the dialog is modal, this returns only after a button or the window control
        // hides it.
        instance.setVisible(true);

        if (SPVFrame.toggleMode) {
            LicenseChecker.stopEarly = !stopEarly;
        }
    }

    private void buildLayout() {
        // Modal, so callers of show read result and getEnteredText only after the user has acted.
        this.setModal(true);
        this.setResizable(false);

        JButton cancelBtn = createButton(cancelLabel);

        JButton okBtn = createButton(okLabel);

        JButton pasteBtn = createButton(pasteLabel);

        JButton websiteBtn = createButton(websiteLabel);

        JButton helpBtn = createButton(helpLabel);

        inputField = new JTextField();

        JLabel label = new JLabel(StringDecoder.decode(encodedStrings[6]));

        inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The constructor runs inside show after the flags are assigned, so this is the
        // warningShown value passed by the first caller.
        if (warningShown) {
            warningLabel = new JLabel(StringDecoder.decode(encodedStrings[8]));

            inputPanel.add(warningLabel);
        }

        inputPanel.add(label);
        inputPanel.add(inputField);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(websiteBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelBtn);

        Container c = this.getContentPane();
        c.add(inputPanel, encodedStrings[4]);
        c.add(buttonPanel, encodedStrings[5]);

        // Pressing Enter in the text field triggers OK, because OK is the root pane's default
        // button.
        this.getRootPane().setDefaultButton(okBtn);

        getContentPane().add(inputPanel, encodedStrings[4]);

        setTitle(StringDecoder.decode(encodedStrings[7]));
    }

    private JButton createButton(String buttonLabel) {
        JButton btn = new JButton(buttonLabel);
        // Using the label as the command ties each button to its branch in actionPerformed.
        btn.setActionCommand(buttonLabel);
        btn.addActionListener(this);

        return btn;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // When stopEarly is false, each matched branch returns at once; when it is true, control
        // falls through and the remaining label comparisons are still tested.
        boolean stopEarly = LicenseChecker.stopEarly;
        String s = ae.getActionCommand();

        if (s.equals(cancelLabel)) {
            if (!closeConfirm) {
                // Cancel is logged only when the caller did not ask for close confirmation.
                ErrorLogger.log(20, encodedStrings[10]);
            }

            CodeEntryDialog.result = 2;
            setVisible(false);

            if (!stopEarly) {
                return;
            }
        }

        if (s.equals(okLabel)) {
            // The text is trimmed before it is stored, so "  AB12 " becomes "AB12".
            enteredText = inputField.getText().trim();
            CodeEntryDialog.result = 1;
            setVisible(false);

            if (!stopEarly) {
                return;
            }
        }

        if (s.equals(websiteLabel)) {
            InfoSource.openLink(StringDecoder.decode(encodedStrings[11]));

            if (!stopEarly) {
                return;
            }
        }

        if (s.equals(helpLabel)) {
            InfoSource.openLink(StringDecoder.decode(encodedStrings[9]));

            if (!stopEarly) {
                return;
            }
        }

        if (s.equals(pasteLabel)) {
            pasteFromClipboard();
        }
    }

    /**
     * Reads the system clipboard as plain text and puts the trimmed text into the input field,
     * tracing the raw text; on any failure it only logs, and the field stays unchanged.
     */
    private void pasteFromClipboard() {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable contents = clipboard.getContents(this);

            // Contents without a string flavor end in the UnsupportedFlavorException branch; other
            // failures, such as getContents returning null, fall to the general catch.
            String clipboardText = (String) contents.getTransferData(DataFlavor.stringFlavor);

            if (null != clipboardText) {
                inputField.setText(clipboardText.trim());
                ErrorLogger.trace(encodedStrings[1] + clipboardText);
            }
        }
        catch (UnsupportedFlavorException e) {
            ErrorLogger.log(20, encodedStrings[0]);
        }
        catch (IOException e) {
            ErrorLogger.error(encodedStrings[3] + e.getMessage());
        }
        catch (Exception e) {
            ErrorLogger.error(encodedStrings[2] + e.getMessage());
        }
    }

    // Single-character literals carry an extra XOR layer on their only character
    private static char[] toXorChars(String toConvert) {
        char[] chars = toConvert.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 64;
        }

        return chars;
    }

    // Decodes an XOR-obfuscated string literal
    private static String sd(char[] arr) {
        // Each character is XORed with a key chosen by its position modulo 5, so index 7 uses the
        // key for 7 % 5 = 2, which is 93; applying the same pass twice restores the input.
        for (int i = 0, arr_length = arr.length; i < arr_length; i++) {
            char a;
            switch (i % 5) {
                case 0: a = 47;
                    break;
                case 1: a = 87;
                    break;
                case 2: a = 93;
                    break;
                case 3: a = 110;
                    break;
                default:
                    a = 64;
                    break;
            }
            arr[i] ^= a;
        }

        // The array is changed in place, and the resulting string is interned.
        return new String(arr).intern();
    }

    /**
     * All static fields are initialised before any instance exists, so buildLayout and
     * actionPerformed can index into this array even though it is declared last.
     */
    private static final String[] encodedStrings = {
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars("")),
            sd(toXorChars(""))
    };
}
