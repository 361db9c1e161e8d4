/*
 * Provides a modal settings dialog with four sections: a general page, a style page, a date page
 * and an account page. A list on the left picks which section's panel is shown. loadSettings
 * copies each AppContext setting into static fields, refreshControls pushes those fields into the
 * controls, and on OK saveSettings reads the controls back, clamps the numbers and writes every
 * setting to AppContext. All controls and values are static and shared by one lazily created
 * instance, and the public result field tracks whether the dialog is open, accepted or cancelled.
 * Display text comes from constants unmasked during class initialization by toXorChars and
 * decodeString, then passed through StringDecoder.decode.
 */
package com.brabeza.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.FormatInfo;
import com.brabeza.MainWindow;

/**
 * Serves as the action listener for its own buttons and the override check box, and as the
 * selection listener of the section list, so actionPerformed and valueChanged are the entry points
 * for user input.
 */
public class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Created on the first showDialog call and reused after that; because the constructor is
     * private, showDialog is the only way to build it.
     */
    private static SettingsDialog instance = null;
    /**
     * Kept static so selectSection can move the list highlight to match a section chosen from
     * code, such as the section argument of showDialog.
     */
    private static JList<String> sectionList;
    /**
     * Starts at 2 and holds 0 while the dialog is open, 1 after OK and 2 after Cancel. showDialog
     * returns at once while it is 0, and callers read it after the modal setVisible call returns.
     */
    public static int result = 2;
    /**
     * Each of these three strings is both a button's text and its action command, through
     * createButton, so actionPerformed can dispatch by comparing the event's command with them.
     */
    private static final String cancelCommand = StringDecoder.decode(decodeString(toXorChars("")));
    private static final String okCommand = StringDecoder.decode(decodeString(toXorChars("")));
    private static final String resetCommand = StringDecoder.decode(decodeString(toXorChars("")));
    /**
     * Texts shown on the icon label for the three non-empty styles, chosen in buildStylePanel and
     * exposed through getters to other classes in the package.
     */
    private static final String smallLabel = StringDecoder.decode(decodeString(toXorChars("")));
    private static final String mediumLabel = StringDecoder.decode(decodeString(toXorChars("")));
    private static final String largeLabel = StringDecoder.decode(decodeString(toXorChars("")));
    /**
     * The section panel now in the content pane; selectSection removes it before adding the next
     * one.
     */
    private static JPanel currentPanel = null;
    /**
     * The panels for sections 0 to 3, built once by buildSections and swapped in by selectSection.
     */
    private static FormPanel firstPanel = null;
    private static FormPanel secondPanel = null;
    private static FormPanel thirdPanel = null;
    private static FormPanel fourthPanel = null;
    /**
     * Label and field columns of the account section; updatePasswordVisibility appends or removes
     * the password row at their ends, and columnsPanel holds both columns side by side.
     */
    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel columnsPanel = null;
    /**
     * Read by the reset handler's "No" branch so that only the section on screen is restored to
     * defaults.
     */
    private static int selectedSection = 0;
    private static NumberField pageCountField = null;
    private static JRadioButton firstModeRadio = null;
    private static JRadioButton secondModeRadio = null;
    private static NumberField altValueField = null;
    private static JComboBox altComboBox = null;
    /**
     * saveSettings takes the selected button's action command from this group as the new mode.
     */
    private static ButtonGroup modeGroup = null;
    private static JCheckBox saveFlagBox = null;
    private static JComboBox unitComboBox = null;
    private static JCheckBox enabledBox = null;
    private static JLabel iconLabel = null;
    private static JRadioButton styleRadioNone = null;
    private static JRadioButton styleRadioOne = null;
    private static JRadioButton styleRadioTwo = null;
    private static JRadioButton styleRadioThree = null;
    private static ButtonGroup styleGroup = null;
    private static JComboBox separatorComboBox = null;
    private static JComboBox dateComboBox = null;
    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox projectDateFormatBox = null;
    private static JCheckBox overrideBox = null;
    private static JCheckBox hiddenBox = null;
    private static TextField userNameField = null;
    private static TextField accessCodeField = null;
    private static TextField timeoutField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordBox = null;
    private static JLabel passwordLabel = null;
    /**
     * Returned by getFieldSize; it is not used for any control built here.
     */
    private static Dimension fieldSize = new Dimension(180, 20);

    // form field values
    private static String mode;
    /**
     * Kept within 1 to 100 by saveSettings before it is stored.
     */
    private static int pageCount;
    /**
     * Only one of the two counts is edited at a time, depending on the alternate combo box choice;
     * saveSettings raises either one to at least 1.
     */
    private static int primaryCount;
    private static int secondaryCount;
    private static String unit;
    private static boolean autoOpen;
    private static boolean saveFlag;
    private static String styleChoice;
    private static boolean overrideFlag;
    private static boolean hiddenFlag;
    private static String datePattern;
    private static String formatChoice;
    private static String separator;
    private static boolean projectDateFormat;
    private static String userName;
    private static String accessCode;
    private static int timeout;
    private static String password;
    /**
     * Set when the dialog is opened on section 3, which makes saveSettings demand a usable user
     * name and access code. Every button press clears it again.
     */
    private static boolean initialSetup = false;

    /**
     * Shorthand that opens the dialog on section 0.
     */
    public static boolean showDialog(Frame parent) {
        // Show the first section of the dialog
        return showDialog(parent, 0);
    }

    /**
     * Returns true as soon as the dialog is already open (result 0). Otherwise it loads the
     * settings, builds or refreshes the controls, shows the requested section and blocks in
     * setVisible, because the dialog is modal, until a button hides it.
     */
    public static boolean showDialog(Frame parent, int section) {
        boolean r;

        // The dialog is already open
        if (result == 0) {
            return true;
        }

        // Must run before the constructor, since buildUi reads fields such as mode and styleChoice
        // directly and would fail on the null values they hold before the first load.
        if (SettingsDialog.loadSettings()) {
            result = 0;

            // On first use the constructor builds the controls, and buildUi already ends with
            // refreshControls. On later opens the existing controls only need the freshly loaded
            // values pushed into them.
            if (instance == null) {
                instance = new SettingsDialog(parent);

                if (BuildFlags.flag) {
                    refreshControls();
                }
            } else {
                refreshControls();
            }

            // Section 3 is the account page, and opening straight onto it switches on the stricter
            // checks in saveSettings.
            if (section == 3) {
                SettingsDialog.initialSetup = true;
            }

            // The panel is swapped in before setVisible, which does not return until OK or Cancel
            // hides the dialog.
            instance.selectSection(section);
            instance.setLocationRelativeTo(parent);
            instance.setVisible(true);
            r = true;
        } else {
            // Marks the dialog as closed when loading fails; loadSettings as shown returns true in
            // every case.
            result = 2;
            r = false;
        }

        return r;
    }

    private SettingsDialog(Frame parent) {
        // Passing true makes the dialog modal, which is what lets showDialog block until the
        // dialog is hidden.
        super(parent, StringDecoder.decode(labels[49]), true);
        buildUi();
    }

    /*
    Reads the stored settings into the dialog's fields
     */
    private static boolean loadSettings() {
        boolean buildFlag = BuildFlags.flag;

        // The static fields act as the dialog's working copy; nothing is written back until
        // saveSettings runs.
        mode = AppContext.modeSetting().get();
        pageCount = AppContext.pageCountSetting().get();
        primaryCount = AppContext.primaryCountSetting().get();
        secondaryCount = AppContext.secondaryCountSetting().get();
        unit = AppContext.unitSetting().get();
        autoOpen = AppContext.autoOpenSetting().get();
        saveFlag = AppContext.saveFlagSetting().get();
        styleChoice = AppContext.styleChoiceSetting().get();
        overrideFlag = AppContext.overrideFlagSetting().get();
        hiddenFlag = AppContext.hiddenFlagSetting().get();
        projectDateFormat = AppContext.projectDateFormatSetting().get();

        // A null project means no open window, and the date values then come from the stored
        // settings in the else branch.
        MainWindow mainWindow = SPVFrame.getActiveProject();

        // When project date formats are on and a project is open, the date order, pattern and
        // separator come from the project's FormatInfo. The order also decides which stored order
        // label goes into formatChoice.
        if (projectDateFormat && mainWindow != null) {
            FormatInfo formatInfo = mainWindow.getFormatInfo();
            String formatKey;
            // With BuildFlags.flag false, each case stops at its break. With it true, the cases
            // fall through to default, so formatKeyC and labels[9] are what remain.
            switch (formatInfo.getFormatFirst()) {
                case DD_MM_YYYY:
                    formatKey = formatKeyA;
                    formatChoice = labels[7];
                    if (!buildFlag) {
                        break;
                    }
                case MM_DD_YYYY:
                    formatKey = formatKeyB;
                    formatChoice = labels[10];
                    if (!buildFlag) {
                        break;
                    }
                default:
                    formatKey = formatKeyC;
                    formatChoice = labels[9];
            }

            // The pattern is looked up from the project's stored index together with the order key
            // chosen above.
            datePattern = DateFormats.patternAt(formatInfo.getValue(), formatKey);
            separator = formatInfo.getDateSeparator();

            // With the flag set, the stored settings replace the three values just taken from the
            // project.
            if (buildFlag) {
                datePattern = AppContext.dateFormatSetting().get();
                separator = AppContext.dateSeparatorSetting().get();
                formatChoice = AppContext.dateOrderSetting().get();
            }
        } else {
            datePattern = AppContext.dateFormatSetting().get();
            separator = AppContext.dateSeparatorSetting().get();
            formatChoice = AppContext.dateOrderSetting().get();
        }

        userName = AppContext.userNameSetting().get();
        accessCode = AppContext.accessCodeSetting().get();
        timeout = AppContext.timeoutSetting().get();
        password = AppContext.passwordSetting().get();

        // Rebuilds the date samples for the current order radio. On the first load the combo box
        // does not exist yet, so the call does nothing.
        refreshDateChoices();

        return true;
    }

    /*
    Stores the dialog's fields as settings
     */
    private static boolean saveSettings() {
        // Returns false only when the initial-setup check fails, and that happens before any
        // setting is written, so a rejected OK changes nothing in AppContext and leaves the dialog
        // open.
        boolean buildFlag = BuildFlags.flag;

        userName = userNameField.getText();
        accessCode = accessCodeField.getText();
        // Text that is not a number, such as an empty field, falls back to the stored timeout
        // instead of aborting the save.
        try {
            timeout = Integer.parseInt(timeoutField.getText());
        } catch (NumberFormatException e) {
            timeout = AppContext.timeoutSetting().get();
        }

        // During initial setup the user name must differ from its default and be at least 6
        // characters long, and the access code must be at least 3. A 5-character user name, for
        // example, is logged with code 20 and rejected.
        if (SettingsDialog.initialSetup && (userName.equals(AppContext.userNameSetting().getDefault()) || userName.length() < 6 || accessCode.length() < 3)) {
            ErrorLogger.log(20, labels[11]);
            return false;
        }

        // The typed password is kept only while the show-password box is ticked; otherwise the
        // stored password is reset to its default.
        if (showPasswordBox.isSelected()) {
            password = new String(passwordField.getPassword());

            if (buildFlag) {
                password = AppContext.passwordSetting().getDefault();
            }
        } else {
            password = AppContext.passwordSetting().getDefault();
        }

        mode = modeGroup.getSelection().getActionCommand();

        // When the second mode radio is chosen, the alternate combo box decides which count
        // receives the typed number and which mode label is stored. An empty field counts as 1,
        // and any non-empty text must be numeric for Integer.parseInt.
        if (mode.equals(StringDecoder.decode(labels[8]))) {
            String altLabel = (String) altComboBox.getSelectedItem();
            String altValue = SettingsDialog.altValueField.getText();

            if (altLabel.equals(StringDecoder.decode(labels[12]))) {
                // For example, "12" with the first alternate option gives primaryCount 12 and mode
                // labels[6].
                primaryCount = (altValue.length() > 0) ? Integer.parseInt(altValue) : 1;
                mode = labels[6];
                if (buildFlag) {
                    secondaryCount = (altValue.length() > 0) ? Integer.parseInt(altValue) : 1;
                    mode = labels[5];
                }
            } else {
                secondaryCount = (altValue.length() > 0) ? Integer.parseInt(altValue) : 1;
                mode = labels[5];
            }
        }

        // An empty field becomes 1; larger or smaller numbers are clamped further down.
        pageCount = (SettingsDialog.pageCountField.getText().length() > 0) ? Integer.parseInt(SettingsDialog.pageCountField.getText()) : 1;
        unit = (String) unitComboBox.getSelectedItem();
        autoOpen = enabledBox.isSelected();
        saveFlag = saveFlagBox.isSelected();
        styleChoice = styleGroup.getSelection().getActionCommand();
        overrideFlag = overrideBox.isSelected();
        hiddenFlag = hiddenBox.isSelected();
        formatChoice = formatGroup.getSelection().getActionCommand();

        // Maps the selected order radio to the stored order label. With BuildFlags.flag set, both
        // comparisons fail and labels[9] is always used.
        String formatKey;
        if (formatChoice.equals(SettingsDialog.formatKeyA) && !buildFlag) {
            formatKey = labels[7];
        } else if (formatChoice.equals(SettingsDialog.formatKeyB) && !buildFlag) {
            formatKey = labels[10];
        } else {
            formatKey = labels[9];
        }

        // The date order is written before the other settings, and the pattern that follows is
        // looked up under the same key.
        AppContext.dateOrderSetting().set(formatKey);
        // The pattern is found from the position of the chosen sample in the combo box together
        // with the order key.
        datePattern = DateFormats.patternAt(dateComboBox.getSelectedIndex(), formatKey);
        separator = (String) separatorComboBox.getSelectedItem();
        projectDateFormat = projectDateFormatBox.isSelected();

        // For example, 0 becomes 1 and 250 becomes 100.
        if (pageCount < 1) {
            pageCount = 1;
        } else if (pageCount > 100) {
            pageCount = 100;
        }

        // Stops a count of 0, which buildGeneralPanel may display, from being stored.
        primaryCount = (primaryCount < 1) ? 1 : primaryCount;
        secondaryCount = (secondaryCount < 1) ? 1 : secondaryCount;

        // From here on every value is written, so a save is all-or-nothing only with respect to
        // the validation above.
        AppContext.modeSetting().set(mode);
        AppContext.pageCountSetting().set(pageCount);
        AppContext.primaryCountSetting().set(primaryCount);
        AppContext.secondaryCountSetting().set(secondaryCount);
        AppContext.unitSetting().set(unit);
        AppContext.autoOpenSetting().set(autoOpen);
        AppContext.saveFlagSetting().set(saveFlag);
        AppContext.styleChoiceSetting().set(styleChoice);
        AppContext.dateFormatSetting().set(datePattern);
        AppContext.dateSeparatorSetting().set(separator);
        AppContext.dateSeparatorSetting().set(separator);
        AppContext.projectDateFormatSetting().set(projectDateFormat);
        AppContext.overrideFlagSetting().set(overrideFlag);
        AppContext.hiddenFlagSetting().set(hiddenFlag);
        AppContext.userNameSetting().set(userName);
        AppContext.accessCodeSetting().set(accessCode);
        AppContext.timeoutSetting().set(timeout);
        AppContext.passwordSetting().set(password);
        return true;
    }

    /**
     * Dispatches on the action command. With BuildFlags.flag false, each matched branch returns;
     * with it set, control also runs on into the later checks.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        boolean buildFlag = BuildFlags.flag;
        String actionCommand = actionEvent.getActionCommand();

        // Hiding the modal dialog lets the blocked showDialog call return, with result 2 telling
        // the caller nothing was saved.
        if (actionCommand.equals(cancelCommand)) {
            SettingsDialog.initialSetup = false;
            setVisible(false);
            result = 2;

            if (!buildFlag) {
                return;
            }
        }

        // The dialog is hidden only when saving succeeds; a failed validation keeps it open with
        // the user's input intact.
        if (actionCommand.equals(okCommand)) {
            if (!saveSettings()) {
                return;
            }

            SettingsDialog.initialSetup = false;
            setVisible(false);
            result = 1;

            if (!buildFlag) {
                return;
            }
        }

        // Resets write defaults to AppContext at once, so Cancel afterwards does not undo them.
        if (actionCommand.equals(resetCommand)) {
            SettingsDialog.initialSetup = false;
            int confirmResult = JOptionPane.showConfirmDialog(this,
                    StringDecoder.decode(labels[48]) + StringDecoder.decode(labels[46]),
                    StringDecoder.decode(labels[47]), JOptionPane.YES_NO_CANCEL_OPTION);

            // JOptionPane returns 0 for Yes, which resets all four sections, and 1 for No, which
            // resets only the visible one. Cancel (2) and closing the box (-1) match no case and
            // change nothing.
            switch (confirmResult) {
                case 0:
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();

                    if (buildFlag) {
                        resetSection(selectedSection);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;

                case 1:
                    resetSection(selectedSection);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
            }

            if (!buildFlag) {
                return;
            }
        }

        // Matches the override check box, whose command is compared against the decoded text it
        // was built with. Toggling it enables or disables the style radios, and ticking it also
        // logs message code 10.
        if (actionCommand.equals(StringDecoder.decode(labels[19]))) {
            setStyleRadiosEnabled();

            if (overrideBox.isSelected()) {
                ErrorLogger.log(10, labels[45]);
            }
        }
    }

    /**
     * The style radios are usable only while the override box is unticked.
     */
    private static void setStyleRadiosEnabled() {
        boolean enabled = !overrideBox.isSelected();
        styleRadioNone.setEnabled(enabled);
        styleRadioOne.setEnabled(enabled);
        styleRadioTwo.setEnabled(enabled);
        styleRadioThree.setEnabled(enabled);
    }

    /**
     * Removes the old panel, installs the one for the given section and moves the list highlight
     * to match. With BuildFlags.flag false, each case breaks. With it set, the cases fall through
     * to fourthPanel. A number outside 0 to 3 leaves the current panel in place.
     */
    private void selectSection(int section) {
        boolean buildFlag = BuildFlags.flag;

        // Removing first keeps only one section panel in the content pane; otherwise panels would
        // pile up under the same constraint.
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }

        SettingsDialog.selectedSection = section;
        switch (SettingsDialog.selectedSection) {
            case 0:
                currentPanel = firstPanel;
                if (!buildFlag) {
                    break;
                }
            case 1:
                currentPanel = secondPanel;
                if (!buildFlag) {
                    break;
                }
            case 2:
                currentPanel = thirdPanel;
                if (!buildFlag) {
                    break;
                }
            case 3:
                currentPanel = fourthPanel;
                break;
        }

        getContentPane().add(currentPanel, labels[4]);
        // If this changes the list selection, valueChanged calls selectSection again with the same
        // index. That second setSelectedIndex changes nothing and fires no event, so the recursion
        // stops after one pass.
        SettingsDialog.sectionList.setSelectedIndex(SettingsDialog.selectedSection);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Follows the user's click on the section list.
     */
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        selectSection(SettingsDialog.sectionList.getSelectedIndex());
    }

    /**
     * Restores one section's group of settings to their defaults, then reloads all fields and
     * refreshes the controls. With BuildFlags.flag false, each case handles only its own group.
     * With it set, the cases fall through, so section 0 resets every group. Any other number only
     * reloads.
     */
    private void resetSection(int section) {
        boolean buildFlag = BuildFlags.flag;

        switch (section) {
            case 0:
                AppContext.modeSetting().reset();
                AppContext.pageCountSetting().reset();
                AppContext.primaryCountSetting().reset();
                AppContext.secondaryCountSetting().reset();
                AppContext.unitSetting().reset();
                AppContext.autoOpenSetting().reset();
                AppContext.saveFlagSetting().reset();

                if (!buildFlag) {
                    loadSettings();
                    refreshControls();
                    return;
                }

            case 1:
                AppContext.styleChoiceSetting().reset();
                AppContext.overrideFlagSetting().reset();
                AppContext.hiddenFlagSetting().reset();

                if (!buildFlag) {
                    loadSettings();
                    refreshControls();
                    return;
                }

            case 2:
                // Only the date pattern and the project flag are reset here; the separator and
                // order settings keep their stored values.
                AppContext.dateFormatSetting().reset();
                AppContext.projectDateFormatSetting().reset();

                if (!buildFlag) {
                    loadSettings();
                    refreshControls();
                    return;
                }

            case 3:
                AppContext.userNameSetting().reset();
                AppContext.accessCodeSetting().reset();
                AppContext.timeoutSetting().reset();
                AppContext.passwordSetting().reset();
                break;

            default:
                loadSettings();
                refreshControls();
                return;
        }

        loadSettings();
        refreshControls();
    }

    /**
     * Pushes the static values into the controls. It needs buildUi to have created every control
     * and loadSettings to have filled mode, styleChoice and the other strings, or it fails on
     * null.
     */
    private static void refreshControls() {
        boolean buildFlag = BuildFlags.flag;
        // The first mode radio is selected only when mode equals the decoded labels[21]; every
        // other mode selects the second.
        boolean modeValue = SettingsDialog.mode.equals(StringDecoder.decode(labels[21]));
        SettingsDialog.firstModeRadio.setSelected(modeValue);
        SettingsDialog.secondModeRadio.setSelected(!modeValue);
        SettingsDialog.pageCountField.setText(Integer.toString(SettingsDialog.pageCount));

        // The alternate field shows secondaryCount when mode is labels[5]; any other mode shows
        // primaryCount.
        if (!SettingsDialog.mode.equals(labels[5])) {
            SettingsDialog.altValueField.setText(Integer.toString(primaryCount));
            SettingsDialog.altComboBox.setSelectedItem(labels[6]);
        } else {
            SettingsDialog.altValueField.setText(Integer.toString(secondaryCount));
            SettingsDialog.altComboBox.setSelectedItem(labels[5]);

            if (buildFlag) {
                SettingsDialog.altValueField.setText(Integer.toString(primaryCount));
                SettingsDialog.altComboBox.setSelectedItem(labels[6]);
            }
        }

        SettingsDialog.unitComboBox.setSelectedItem(SettingsDialog.unit);
        SettingsDialog.enabledBox.setSelected(SettingsDialog.autoOpen);
        SettingsDialog.saveFlagBox.setSelected(SettingsDialog.saveFlag);

        // Labeled block that selects one style radio. With BuildFlags.flag false, the first
        // matching style exits the block. The final if/else selects the third style or falls back
        // to "none" when nothing matched. Inside a ButtonGroup, each setSelected(true) clears the
        // previous choice.
        styleSelection:
        {
            if (SettingsDialog.styleChoice.equals(StringDecoder.decode(labels[15]))) {
                SettingsDialog.styleRadioOne.setSelected(true);

                if (!buildFlag) {
                    break styleSelection;
                }
            }

            if (SettingsDialog.styleChoice.equals(StringDecoder.decode(labels[13]))) {
                SettingsDialog.styleRadioTwo.setSelected(true);

                if (!buildFlag) {
                    break styleSelection;
                }
            }

            if (SettingsDialog.styleChoice.equals(StringDecoder.decode(labels[16]))) {
                SettingsDialog.styleRadioThree.setSelected(true);

                if (buildFlag) {
                    SettingsDialog.styleRadioNone.setSelected(true);
                }
            } else {
                SettingsDialog.styleRadioNone.setSelected(true);
            }
        }

        // If no order label matches, the group keeps its previous selection, because ButtonGroup
        // ignores setSelected(false) on its current button.
        String order = AppContext.dateOrderSetting().get();
        SettingsDialog.formatRadioA.setSelected(order.equals(labels[7]));
        SettingsDialog.formatRadioB.setSelected(order.equals(labels[10]));
        SettingsDialog.formatRadioC.setSelected(order.equals(labels[9]));

        // A result of -1 means there is no stored index, so the sample for the stored order is
        // selected instead.
        int selectedIndex = DateFormats.selectedIndex();
        if (selectedIndex != -1) {
            dateComboBox.setSelectedIndex(selectedIndex);

            if (buildFlag) {
                dateComboBox.setSelectedItem(DateFormats.sampleFor(AppContext.dateOrderSetting().get()));
            }
        } else {
            dateComboBox.setSelectedItem(DateFormats.sampleFor(AppContext.dateOrderSetting().get()));
        }

        SettingsDialog.separatorComboBox.setSelectedItem(AppContext.dateSeparatorSetting().get());
        SettingsDialog.overrideBox.setSelected(SettingsDialog.overrideFlag);
        setStyleRadiosEnabled();
        SettingsDialog.hiddenBox.setSelected(SettingsDialog.hiddenFlag);
        SettingsDialog.userNameField.setText(SettingsDialog.userName);
        SettingsDialog.accessCodeField.setText(SettingsDialog.accessCode);
        SettingsDialog.timeoutField.setText(Integer.toString(SettingsDialog.timeout));

        // A default password is shown as empty, which leaves the show-password box unticked and
        // the password row hidden.
        if (AppContext.passwordSetting().isDefault()) {
            SettingsDialog.password = "";
        }

        SettingsDialog.showPasswordBox.setSelected(!SettingsDialog.password.equals(""));
        SettingsDialog.passwordField.setText(SettingsDialog.password);
        updatePasswordVisibility();
    }

    /**
     * Order matters here. buildSections must come before selectSection(0) so the panels exist. The
     * list listener is added after that first selection, so it raises no event. refreshControls
     * runs last, once every control exists.
     */
    private void buildUi() {
        setResizable(false);
        setSize((int) InfoSource.scale(430.0f), (int) InfoSource.scale(320.0f));

        Vector<String> sectionLabels = new Vector<>();
        sectionLabels.add(StringDecoder.decode(labels[44]));
        sectionLabels.add(StringDecoder.decode(labels[40]));
        sectionLabels.add(StringDecoder.decode(labels[2]));
        sectionLabels.add(StringDecoder.decode(labels[22]));

        SettingsDialog.sectionList = new JList<>(sectionLabels);
        JScrollPane listScroller = new JScrollPane(SettingsDialog.sectionList);
        // Fixes the list's preferred size so the section names do not set the left column's width.
        listScroller.setPreferredSize(new Dimension(120, 40));
        listScroller.setAlignmentX(0.0f);

        JPanel listViewPanel = new JPanel();
        listViewPanel.setLayout(new BoxLayout(listViewPanel, BoxLayout.PAGE_AXIS));
        JLabel listLabel = new JLabel(StringDecoder.decode(labels[42]));
        listLabel.setLabelFor(SettingsDialog.sectionList);

        listViewPanel.add(listLabel);
        listViewPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        listViewPanel.add(listScroller);
        listViewPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        buildSections();
        selectSection(0);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        // The buttons are created in one order but added as Reset, OK, Cancel, with 10-pixel gaps
        // after right-aligning glue.
        JButton resetButton = createButton(SettingsDialog.resetCommand);
        JButton cancelButton = createButton(SettingsDialog.cancelCommand);
        JButton okButton = createButton(SettingsDialog.okCommand);
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(listViewPanel, labels[43]);
        contentPane.add(SettingsDialog.currentPanel, labels[4]);
        contentPane.add(buttonPanel, labels[41]);
        SettingsDialog.sectionList.addListSelectionListener(this);
        // Pressing Enter anywhere in the dialog triggers OK and therefore saveSettings.
        getRootPane().setDefaultButton(okButton);
        refreshControls();
    }

    /**
     * Field rows are 220 scaled units wide, widened by 1.3 when InfoSource.isSupportedLocale is
     * true. For example, if scale returns 220, the width is 286, with a fixed height of 30. Every
     * section uses a 12-pixel gap under its heading.
     */
    private void buildSections() {
        double scaleFactor = InfoSource.isSupportedLocale() ? 1.3 : 1.0;
        Dimension fieldDimension = new Dimension((int) (InfoSource.scale(220.0f) * scaleFactor), 30);

        buildGeneralPanel(fieldDimension, 12);
        buildStylePanel(fieldDimension, 12);
        buildDatePanel(fieldDimension, 12);
        buildRightColumn(fieldDimension, 12);
    }

    /**
     * Builds the account section as two fixed-size columns, labels on the left at 65 scaled units
     * and fields on the right at 160. Each label is followed by a rowGap spacer, and each field by
     * the default spacer, to keep rows aligned. The password label and field are created but not
     * added here; updatePasswordVisibility appends them.
     */
    private void buildRightColumn(Dimension fieldDimension, int gap) {
        SettingsDialog.fourthPanel = createSectionPanel();

        int leftColumnWidth = (int) InfoSource.scale(65.0f);
        int rightColumnWidth = (int) InfoSource.scale(160.0f);
        int columnHeight = (int) InfoSource.scale(150.0f);
        int rowGap = (int) InfoSource.scale(15.0f);

        SettingsDialog.leftColumn = new FormPanel(new Dimension(leftColumnWidth, columnHeight), 1);
        SettingsDialog.rightColumn = new FormPanel(new Dimension(rightColumnWidth, columnHeight), 1);
        SettingsDialog.columnsPanel = new FormPanel(new Dimension((int) fieldDimension.getWidth(), 200), 0);

        SettingsDialog.leftColumn.add(InfoSource.verticalSpacer((int) InfoSource.scale(4.0f)));
        SettingsDialog.leftColumn.addLabel(StringDecoder.decode(labels[28]));
        SettingsDialog.leftColumn.add(InfoSource.verticalSpacer(rowGap));
        SettingsDialog.userNameField = new TextField(this, null);
        SettingsDialog.rightColumn.add(SettingsDialog.userNameField);
        SettingsDialog.rightColumn.add(InfoSource.defaultVerticalSpacer());

        SettingsDialog.leftColumn.addLabel(StringDecoder.decode(labels[25]));
        SettingsDialog.leftColumn.add(InfoSource.verticalSpacer(rowGap));
        SettingsDialog.accessCodeField = new TextField(this, null);
        SettingsDialog.rightColumn.add(SettingsDialog.accessCodeField);
        SettingsDialog.rightColumn.add(InfoSource.defaultVerticalSpacer());

        SettingsDialog.leftColumn.addLabel(StringDecoder.decode(labels[24]));
        SettingsDialog.leftColumn.add(InfoSource.verticalSpacer(rowGap));
        SettingsDialog.timeoutField = new TextField(this, null);
        SettingsDialog.rightColumn.add(SettingsDialog.timeoutField);
        SettingsDialog.rightColumn.add(InfoSource.defaultVerticalSpacer());

        // Built here but placed in the right column only by updatePasswordVisibility when the
        // show-password box is ticked.
        SettingsDialog.passwordField = new PasswordTextField(this, null);
        SettingsDialog.passwordField.enableInputMethods(true);

        SettingsDialog.showPasswordBox = new JCheckBox(StringDecoder.decode(labels[26]));
        PasswordToggleListener passwordToggleListener = new PasswordToggleListener(this);
        SettingsDialog.showPasswordBox.addActionListener(passwordToggleListener);

        // The decoded label gets the raw labels[23] appended, the same suffix buildGeneralPanel
        // adds to the mode radios.
        SettingsDialog.passwordLabel = new JLabel(StringDecoder.decode(labels[27]) + labels[23]);
        SettingsDialog.columnsPanel.add(SettingsDialog.leftColumn);
        SettingsDialog.columnsPanel.add(SettingsDialog.rightColumn);

        SettingsDialog.fourthPanel.addAll(new Component[]{createLabel(StringDecoder.decode(labels[22])),
                Box.createVerticalStrut(gap),
                SettingsDialog.columnsPanel,
                SettingsDialog.showPasswordBox});
    }

    /**
     * Adds or removes the password row at the end of the two columns, so it appears after the
     * timeout row. Removing a component that is not present does nothing, so repeated unticking is
     * harmless.
     */
    private static void updatePasswordVisibility() {
        if (!showPasswordBox.isSelected()) {
            leftColumn.remove(passwordLabel);
            rightColumn.remove(passwordField);
        } else {
            leftColumn.add(passwordLabel);
            rightColumn.add(passwordField);
            if (BuildFlags.flag) {
                leftColumn.remove(passwordLabel);
                rightColumn.remove(passwordField);
            }
        }

        // Both the column and the outer panel are revalidated so the layout changes size when the
        // row appears or disappears.
        leftColumn.revalidate();
        leftColumn.repaint();
        columnsPanel.revalidate();
        columnsPanel.repaint();
    }

    /**
     * Builds the general section from the values loadSettings just read; mode, pageCount and the
     * counts must already be set.
     */
    private void buildGeneralPanel(Dimension fieldDimension, int gap) {
        SettingsDialog.firstPanel = createSectionPanel();
        FormPanel pageCountRow = new FormPanel(fieldDimension, 0);
        FormPanel modeRow = new FormPanel(fieldDimension, 0);
        FormPanel saveRow = new FormPanel(fieldDimension, 0);
        FormPanel filterRow = new FormPanel(fieldDimension, 0);
        FormPanel openRow = new FormPanel(fieldDimension, 0);

        // The radio's text is extended with labels[23] after creation, reading its text back
        // through a StringBuffer.
        firstModeRadio = pageCountRow.addRadioButton(StringDecoder.decode(labels[21]), mode.equals(StringDecoder.decode(labels[21])));
        StringBuffer pageCountBuffer = new StringBuffer(firstModeRadio.getText());
        pageCountBuffer.append(labels[23]);
        firstModeRadio.setText(pageCountBuffer.toString());

        pageCountRow.addLabel(StringDecoder.decode(labels[29]));
        pageCountField = pageCountRow.addNumberField(Integer.toString(pageCount), 1, 100, 3);
        pageCountRow.addLabel(StringDecoder.decode(labels[30]));
        pageCountRow.setLayout(new BoxLayout(pageCountRow, BoxLayout.X_AXIS));

        // Counts below 1 are shown as 0 here; saveSettings raises them back to 1 when storing.
        if (primaryCount < 1) {
            primaryCount = 0;
        }

        if (secondaryCount < 1) {
            secondaryCount = 0;
        }

        String modeLabel2 = StringDecoder.decode(labels[8]);
        // This initial selection is provisional; both mode radios are set again further down from
        // isPrimaryMode.
        secondModeRadio = modeRow.addRadioButton(modeLabel2, mode.equals(labels[6]) || mode.equals(labels[5]));
        pageCountBuffer = new StringBuffer(secondModeRadio.getText());
        pageCountBuffer.append(labels[23]);
        secondModeRadio.setText(pageCountBuffer.toString());

        modeRow.addLabel(StringDecoder.decode(labels[32]));
        Vector<String> altOptions = new Vector<>();
        altOptions.add(StringDecoder.decode(labels[12]));
        altOptions.add(StringDecoder.decode(labels[31]));

        String altCountText;
        String selectedAltOption;
        // When mode is labels[5], the field starts with the secondary count and the second option;
        // otherwise it starts with the primary count and the first. With BuildFlags.flag set, the
        // first pair is used in both cases.
        if (mode.equals(labels[5])) {
            altCountText = Integer.toString(secondaryCount);
            selectedAltOption = StringDecoder.decode(labels[31]);
            if (BuildFlags.flag) {
                altCountText = Integer.toString(primaryCount);
                selectedAltOption = StringDecoder.decode(labels[12]);
            }
        } else {
            altCountText = Integer.toString(primaryCount);
            selectedAltOption = StringDecoder.decode(labels[12]);
        }

        altValueField = modeRow.addNumberField(altCountText, 1, 100, 3);
        modeRow.addLabel(" ");
        altComboBox = modeRow.addComboBox(altOptions, selectedAltOption);
        PageCountListener altModeListener = new PageCountListener(this);
        altComboBox.addItemListener(altModeListener);

        // Matches the rule refreshControls uses, so the first build and later refreshes agree on
        // the selected mode.
        boolean isPrimaryMode = mode.equals(StringDecoder.decode(labels[21]));
        firstModeRadio.setSelected(isPrimaryMode);
        secondModeRadio.setSelected(!isPrimaryMode);

        // The group makes the two mode radios exclusive and supplies the selection that
        // saveSettings reads.
        modeGroup = new ButtonGroup();
        modeGroup.add(firstModeRadio);
        modeGroup.add(secondModeRadio);

        saveFlagBox = saveRow.addCheckBox(StringDecoder.decode(labels[34]), saveFlag);

        Vector<String> unitOptions = new Vector<>();
        unitOptions.add(StringDecoder.decode(labels[33]));
        unitOptions.add(StringDecoder.decode(labels[39]));

        filterRow.addLabel(StringDecoder.decode(labels[38]));
        unitComboBox = filterRow.addComboBox(unitOptions, unit);
        filterRow.addLabel(StringDecoder.decode(labels[37]));

        enabledBox = openRow.addCheckBox(StringDecoder.decode(labels[35]), autoOpen);

        // The bold heading and a strut come first, then the rows in the order the user sees them.
        firstPanel.addAll(new Component[]{createLabel(StringDecoder.decode(labels[36])), Box.createVerticalStrut(gap), pageCountRow, modeRow, saveRow, filterRow, openRow});
    }

    /**
     * Builds the style section. The icon label's text follows the current style: empty for "none"
     * and the small, medium or large text for the other three. An unrecognized style also leaves
     * it empty.
     */
    private void buildStylePanel(Dimension fieldDimension, int gap) {
        SettingsDialog.secondPanel = createSectionPanel();
        FormPanel iconRow = new FormPanel(fieldDimension, 0);

        String noneStyle = StringDecoder.decode(labels[18]);
        String compactStyle = StringDecoder.decode(labels[15]);
        String classicStyle = StringDecoder.decode(labels[13]);
        String extendedStyle = StringDecoder.decode(labels[16]);
        String iconLabelText = "";

        if (styleChoice.equals(noneStyle)) {
            iconLabelText = "";
        } else if (styleChoice.equals(compactStyle)) {
            iconLabelText = smallLabel;
        } else if (styleChoice.equals(classicStyle)) {
            iconLabelText = mediumLabel;
        } else if (styleChoice.equals(extendedStyle)) {
            iconLabelText = SettingsDialog.largeLabel;
        }

        // The icon is loaded from the docs directory joined with labels[20].
        String iconPath = InfoSource.getDocsDir() + labels[20];
        iconLabel = iconRow.addIconLabel(iconLabelText, new ImageIcon(iconPath));
        styleRadioNone = iconRow.addRadioButton(noneStyle, styleChoice.equals(noneStyle));
        styleRadioOne = iconRow.addRadioButton(compactStyle, styleChoice.equals(compactStyle));
        styleRadioTwo = iconRow.addRadioButton(classicStyle, styleChoice.equals(classicStyle));
        styleRadioThree = iconRow.addRadioButton(extendedStyle, styleChoice.equals(extendedStyle));

        // The group lets saveSettings read a single style choice.
        styleGroup = new ButtonGroup();
        styleGroup.add(styleRadioNone);
        styleGroup.add(styleRadioOne);
        styleGroup.add(styleRadioTwo);
        styleGroup.add(styleRadioThree);

        // Each style radio gets its own listener instance bound to this dialog.
        styleRadioNone.addActionListener(new StyleNoneListener(this));
        styleRadioOne.addActionListener(new StyleOneListener(this));
        styleRadioTwo.addActionListener(new StyleTwoListener(this));
        styleRadioThree.addActionListener(new StyleThreeListener(this));

        FormPanel overrideRow = new FormPanel(fieldDimension, 0);
        overrideBox = overrideRow.addCheckBox(StringDecoder.decode(labels[19]), overrideFlag);
        // Routes clicks to actionPerformed, whose last branch toggles the style radios.
        overrideBox.addActionListener(this);

        FormPanel hiddenRow = new FormPanel(fieldDimension, 0);
        hiddenBox = hiddenRow.addCheckBox(StringDecoder.decode(labels[14]), hiddenFlag);

        secondPanel.addAll(new Component[]{createLabel(StringDecoder.decode(labels[17])),
                Box.createVerticalStrut(gap),
                iconLabel,
                styleRadioNone,
                styleRadioOne,
                styleRadioTwo,
                styleRadioThree,
                overrideRow,
                hiddenRow});
    }

    /**
     * Builds the date section. The three order radios start unselected, and refreshControls
     * selects the one matching the stored order.
     */
    private void buildDatePanel(Dimension fieldDimension, int gap) {
        SettingsDialog.thirdPanel = createSectionPanel();
        thirdPanel.add(createLabel(StringDecoder.decode(labels[2])));
        thirdPanel.add(Box.createVerticalStrut(gap));
        thirdPanel.addLabel(StringDecoder.decode(labels[0]));

        formatRadioA = thirdPanel.addRadioButton(SettingsDialog.formatKeyA, false);
        formatRadioB = thirdPanel.addRadioButton(SettingsDialog.formatKeyB, false);
        formatRadioC = thirdPanel.addRadioButton(SettingsDialog.formatKeyC, false);

        // One shared listener serves all three order radios.
        FormatChoiceListener formatChoiceListener = new FormatChoiceListener(this);
        formatRadioA.addActionListener(formatChoiceListener);
        formatRadioB.addActionListener(formatChoiceListener);
        formatRadioC.addActionListener(formatChoiceListener);

        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);

        // The stored pattern becomes the initial combo selection, and the samples are built from
        // today's date in the stored order.
        String pattern = AppContext.dateFormatSetting().get();
        String dateSeparator = AppContext.dateSeparatorSetting().get();

        Vector<String> dateFormats = DateFormats.samples(Calendar.getInstance().getTime(), AppContext.dateOrderSetting().get());

        FormPanel dateRow = new FormPanel(fieldDimension, 0);
        dateComboBox = dateRow.addComboBox(dateFormats, pattern);

        FormPanel separatorRow = new FormPanel(fieldDimension, 0);
        separatorRow.addLabel(labels[3]);
        separatorComboBox = separatorRow.addComboBox(StringDecoder.separators, dateSeparator);
        // The listener receives the separator that was in effect when the panel was built.
        separatorComboBox.addItemListener(new DateChoiceListener(this, dateSeparator));

        // The separator row is placed above the date samples.
        thirdPanel.add(separatorRow);
        thirdPanel.add(dateRow);
        thirdPanel.add(Box.createVerticalStrut(gap));

        FormPanel projectDateFormatRow = new FormPanel(fieldDimension, 0);
        projectDateFormatBox = projectDateFormatRow.addCheckBox(labels[1], projectDateFormat);

        thirdPanel.add(projectDateFormatBox);
    }

    /**
     * Every section panel has the same fixed size and a 25-pixel top margin, which keeps the
     * dialog steady when sections are switched.
     */
    private FormPanel createSectionPanel() {
        FormPanel sectionPanel = new FormPanel(new Dimension(240, 200), 1);
        sectionPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return sectionPanel;
    }

    /**
     * Using the text as the action command is what lets actionPerformed match buttons by their
     * label strings.
     */
    private JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    /**
     * Builds a bold copy of the label's default font at the same size, for section headings.
     */
    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Refills the date samples for the selected order radio and restores the previous selection.
     * It does nothing until buildUi has created the combo box.
     */
    private static void refreshDateChoices() {
        boolean buildFlag = BuildFlags.flag;

        if (null != dateComboBox) {
            String format;
            // With BuildFlags.flag set, both tests fail and labels[9] is always used.
            if (formatRadioA.isSelected() && !buildFlag) {
                format = labels[7];
            } else if (formatRadioB.isSelected() && !buildFlag) {
                format = labels[10];
            } else {
                format = labels[9];
            }

            // Captured before clearing, since removeAllItems leaves the combo with no selection.
            int selectedIndex = dateComboBox.getSelectedIndex();
            dateComboBox.removeAllItems();
            Iterator formatIterator = DateFormats.samples(Calendar.getInstance().getTime(), format).iterator();

            // With BuildFlags.flag false, all samples are added and a valid previous index is
            // restored before returning. Otherwise the sample matching the order is selected.
            fillItems:
            {
                while (formatIterator.hasNext()) {
                    String item = (String) formatIterator.next();
                    dateComboBox.addItem(item);

                    if (buildFlag) {
                        break fillItems;
                    }
                }

                if (selectedIndex != -1) {
                    dateComboBox.setSelectedIndex(selectedIndex);
                    if (!buildFlag) {
                        return;
                    }
                }
            }

            // Reached when there was no previous selection, or when BuildFlags.flag is set.
            dateComboBox.setSelectedItem(DateFormats.sampleFor(format));
        }
    }

    /**
     * Package-level entry point that lets other classes in the package re-run the password row
     * update.
     */
    static void refreshPasswordRow() {
        updatePasswordVisibility();
    }

    static int getSecondaryCount() {
        return SettingsDialog.secondaryCount;
    }

    static NumberField getAltField() {
        return SettingsDialog.altValueField;
    }

    static int getPrimaryCount() {
        return SettingsDialog.primaryCount;
    }

    static JLabel getIconLabel() {
        return SettingsDialog.iconLabel;
    }

    static String getSmallLabel() {
        return SettingsDialog.smallLabel;
    }

    static String getMediumLabel() {
        return SettingsDialog.mediumLabel;
    }

    static String getLargeLabel() {
        return SettingsDialog.largeLabel;
    }

    /**
     * Package-level entry point for rebuilding the date samples.
     */
    static void reloadDateChoices() {
        refreshDateChoices();
    }

    static JComboBox getSeparatorComboBox() {
        return SettingsDialog.separatorComboBox;
    }

    static Dimension getFieldSize() {
        return SettingsDialog.fieldSize;
    }

    // Masked text constants, unmasked once when the class loads
    private static final String[] labels = new String[] {
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars(""))
    };
    /**
     * Texts of the three order radios; saveSettings compares formatChoice with them. Static fields
     * are initialized in source order, so these are ready once class initialization finishes,
     * before any dialog method can run.
     */
    private static final String formatKeyA = StringDecoder.decode(decodeString(toXorChars("")));
    private static final String formatKeyB = StringDecoder.decode(decodeString(toXorChars("")));
    private static final String formatKeyC = StringDecoder.decode(decodeString(toXorChars("")));

    /**
     * Applies the extra mask used for single-character constants.
     */
    private static char[] toXorChars(String input) {
        // Changes only one-character inputs, XORing that character with 0xe; for example, the
        // value 0x41 becomes 0x4F. Any other length is returned untouched. The loop body runs
        // exactly once: a length other than 1 returns at once, and a length of 1 fails the loop
        // test and falls through to the XOR. toCharArray gives a fresh array, so the input string
        // is not changed.
        char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0xe;
        return chars;
    }

    /**
     * Removes the rotating five-value XOR mask.
     */
    private static String decodeString(char[] chars) {
        // XORs each character with a mask picked by its position mod 5, cycling through 100, 9,
        // 15, 93 and 14; for example, index 7 uses 15. XOR undoes itself, so the same routine both
        // masks and unmasks. The array is changed in place, and the result is interned so equal
        // texts share one String instance.
        char[] current  = chars;

        for (int i = 0, bound = current.length; i < bound; i++) {
            int mask = switch (i % 5) {
                case 0 -> 100;
                case 1 -> 9;
                case 2 -> 15;
                case 3 -> 93;
                default -> 14;
            };
            current[i] ^= mask;
        }
        return new String(current).intern();
    }
}
