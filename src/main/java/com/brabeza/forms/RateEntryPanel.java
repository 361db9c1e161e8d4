/*
 * Builds a Swing entry form that first offers a choice among three entry kinds, then rebuilds
 * itself into the matching input layout and turns the entered dates, counts and amounts into an
 * EntryBuilder that is validated against the current ledger. All components and the active mode
 * live in static fields tied to the most recently constructed panel, so the constructor must run
 * before any static method such as setMode, resetForm or setToggleText. setMode empties the shared
 * rows, calls one buildMode method to refill them into its mode panel, then lays out the button
 * row. actionPerformed drives the flow: submit in mode 0 picks mode 1, 2 or 3, submit in those
 * modes calls applyInput and returns to mode 0 on success, and reset returns to mode 0 directly.
 */
package com.brabeza.forms;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.AnnotatedItem;
import com.brabeza.MoneyEntry;
import com.brabeza.PaymentPeriod;

/**
 * Acts as its own ActionListener: buildLayout creates the submit, help and reset buttons with this
 * panel as listener, and actionPerformed dispatches on their action commands.
 */
public class RateEntryPanel extends FormPanel implements ActionListener {
    public static int layoutGap = 2;
    // Action commands
    private static final String commandPrimary;
    private static final String commandSecondary;
    private static final String commandTertiary;
    private static final String commandReset;
    private static final String commandSubmit;
    private static final String commandHelp;
    /**
     * The five item constants fill itemList in declaration order, and itemDefault is the entry
     * preselected in every period combo box.
     */
    private static final String itemFirst;
    private static final String itemDefault;
    private static final String itemThird;
    private static final String itemFourth;
    private static final String itemFifth;

    /**
     * The two toggle-button captions: setToggleText picks between them, and clearStatus puts
     * labelNormal back on every rebuild.
     */
    private static final String labelNormal;
    private static final String labelAlternate;

    /**
     * The combo box index is passed straight to PaymentPeriod.getInstance in applyInput, so the
     * order of this list decides which period each choice maps to.
     */
    private static Vector<String> itemList;

    /**
     * Panel that every static method draws into, assigned in the constructor; static calls made
     * before any construction dereference null and throw NullPointerException.
     */
    private static RateEntryPanel current = null;

    /**
     * One container per mode; each buildMode method empties and refills its own panel, and the
     * shared row panels below move into whichever mode panel was built last, since adding a Swing
     * component to a new parent removes it from the old one.
     */
    private static FormPanel modeZeroPanel = null;
    private static FormPanel modeOnePanel = null;
    private static FormPanel modeTwoPanel = null;
    private static FormPanel modeThreePanel = null;
    private static FormPanel buttonPanel = null;

    /**
     * Recreated by every build so it holds only the current mode's radio buttons; applyInput and
     * actionPerformed read its selection.
     */
    private static ButtonGroup modeGroup = null;
    private static JButton submitButton = null;
    private static JButton cancelButton = null;
    private static JButton helpButton = null;
    private static JButton toggleButton = null;

    /**
     * Set through setLedger and handed both to each EntryBuilder and to its validate call.
     */
    private static AnnotatedItem ledger = null;

    /**
     * 0 is the chooser and 1 to 3 the entry layouts; any other value shows only the button row.
     * The initial 1 is replaced by 0 in buildLayout before the first build.
     */
    private static int mode = 1;
    /**
     * Size given to every row panel and to the button panel.
     */
    private static Dimension fieldSize = new Dimension(680, 22);

    private static FormPanel dateRow = null;
    private static FormPanel modeRow = null;
    private static FormPanel typeRow = null;
    private static FormPanel valueRow = null;
    private static FormPanel buttonRow = null;
    private static FormPanel titleRow = null;

    /**
     * Created once in the constructor, so their text survives rebuilds until clearFields empties
     * it; dateField is used by modes 1 to 3, secondDateField only by mode 3.
     */
    private static DateInputField dateField = null;
    private static DateInputField secondDateField = null;
    /**
     * Replaced on each build of modes 1 to 3 and null before the first such build, which is why
     * clearFields checks them.
     */
    private static NumberField amountField = null;
    private static NumberField valueField = null;
    /**
     * Starts as an empty combo box and is replaced by the combo each entry build creates;
     * clearFields checks the item count because selecting index 0 of an empty combo throws
     * IllegalArgumentException.
     */
    private static JComboBox periodBox = new JComboBox();
    /**
     * Recreated on every setMode call so the shown pattern follows the current date format.
     */
    private static JLabel startLabel = null;
    private static JLabel endLabel = null;

    /**
     * Width 180 goes through InfoSource.scale and is truncated to int; the height stays at 22.
     */
    private static final Dimension captionSize = new Dimension((int)InfoSource.scale(180f), 22);
    private static final Dimension buttonSize = new Dimension((int)InfoSource.scale(60f), 22);

    private static final Dimension spacerSize = new Dimension(0, 3);

    /**
     * Twenty-four entries addressed by fixed index; some indexes go through StringDecoder.decode
     * again where used, while others (7, 8, 9, 11, 12, 14, 16, 17) are used as stored.
     */
    private static final String[] texts;

    public static boolean debugMode = false;

    static {
        // Runs once at class load: each value goes through xorToChars and then decodeChars, and
        // the command, item and label constants also through StringDecoder.decode, so the commands
        // compared in actionPerformed are these final forms.
        texts = new String[] {
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars("")),
                decodeChars(xorToChars(""))
        };
        commandPrimary = StringDecoder.decode(decodeChars(xorToChars("")));
        commandSecondary = StringDecoder.decode(decodeChars(xorToChars("")));
        commandTertiary = StringDecoder.decode(decodeChars(xorToChars("")));
        commandReset = StringDecoder.decode(decodeChars(xorToChars("")));
        commandSubmit = StringDecoder.decode(decodeChars(xorToChars("")));
        commandHelp = StringDecoder.decode(decodeChars(xorToChars("")));
        itemFirst = StringDecoder.decode(decodeChars(xorToChars("")));
        itemDefault = StringDecoder.decode(decodeChars(xorToChars("")));
        itemThird = StringDecoder.decode(decodeChars(xorToChars("")));
        itemFourth = StringDecoder.decode(decodeChars(xorToChars("")));
        itemFifth = StringDecoder.decode(decodeChars(xorToChars("")));
        labelNormal = StringDecoder.decode(decodeChars(xorToChars("")));
        labelAlternate = StringDecoder.decode(decodeChars(xorToChars("")));
        // Built last because it holds the item constants assigned just above.
        itemList = new Vector<>();
        itemList.add(itemFirst);
        itemList.add(itemDefault);
        itemList.add(itemThird);
        itemList.add(itemFourth);
        itemList.add(itemFifth);
    }

    /**
     * The four mode panels are made before buildLayout because setMode, reached from it, adds one
     * of them to this panel; the mode 0 panel is 1000 wide with the given height, the others take
     * dim unchanged.
     */
    public RateEntryPanel(Dimension dim, int hgap, int vgap) {
        super(dim, hgap, vgap);
        modeZeroPanel =
                new FormPanel(new Dimension(1000, (int)dim.getHeight()), hgap, vgap);
        modeOnePanel =
                new FormPanel(dim, hgap, vgap);
        modeTwoPanel =
                new FormPanel(dim, hgap, vgap);
        modeThreePanel =
                new FormPanel(dim, hgap, vgap);

        // Must be set before buildLayout, since refreshMode and the buildMode methods reach this
        // panel only through the static field.
        current = this;
        dateField = new DateInputField(this, null);
        secondDateField = new DateInputField(this, null);
        buildLayout();
    }

    /**
     * Creates the shared rows and buttons, then builds mode 0. Order matters: clearStatus inside
     * setMode uses toggleButton, and layoutButtons uses the help, cancel and submit buttons, so
     * all of them must exist before refreshMode runs.
     */
    private void buildLayout() {
        // Create rows
        dateRow = new FormPanel(fieldSize, 0);
        modeRow = new FormPanel(fieldSize, 0);
        typeRow = new FormPanel(fieldSize, 0);
        valueRow = new FormPanel(fieldSize, 0);
        buttonRow = new FormPanel(fieldSize, 0);
        titleRow = new FormPanel(fieldSize, 0);
        submitButton = InfoSource.createButton(commandSubmit, this);
        buttonPanel = new FormPanel(fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The toggle button takes its first caption from this action; setToggleText and
        // clearStatus later change only its text.
        ToggleAction tog = new ToggleAction(this, labelNormal);
        toggleButton = new JButton(tog);
        helpButton = InfoSource.createButton(commandHelp, this);
        cancelButton = InfoSource.createButton(commandReset, this);
        // Forces the chooser for the first build whatever the field held before.
        mode = 0;
        refreshMode();
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
        // layoutButtons starts with removeAll, so the final button row is the order it defines for
        // the current mode.
        layoutButtons();
    }

    /**
     * Wraps the current format pattern in lower case between texts[8] and texts[9]; a pattern of
     * MM/dd/yyyy becomes mm/dd/yyyy.
     */
    private static String getPatternText() {
        SimpleDateFormat sdf = DateFormats.getFormat();
        String dateFormat = sdf.toPattern();
        return texts[8] + dateFormat.toLowerCase() + texts[9];
    }

    /**
     * Rebuilds the panel for the mode already stored, used after callers change mode directly.
     */
    private static void refreshMode() {
        setMode(mode);
    }

    /***********************************************************************
     * Rebuilds the panel for the given mode.
     **********************************************************************/
    public static void setMode(int i) {
        // debugMode is read once per call; when false each case breaks after its own build, when
        // true control continues into the following cases.
        final boolean dm = debugMode;
        mode = i;
        // Hidden while rebuilding and shown again at the end of every path through the switch;
        // removeAll drops the previous mode panel and the button panel.
        current.setVisible(false);
        current.removeAll();

        SimpleDateFormat sdf = DateFormats.getFormat();
        String dateFormat = sdf.toPattern();
        startLabel = new JLabel(texts[8] + dateFormat.toLowerCase() + texts[9]);
        endLabel = new JLabel(texts[8] + dateFormat.toLowerCase() + texts[9]);

        // Each build only appends to these rows, so without emptying them the previous mode's
        // components would stay in place.
        titleRow.removeAll();
        dateRow.removeAll();
        modeRow.removeAll();
        typeRow.removeAll();
        valueRow.removeAll();
        buttonRow.removeAll();

        // Resets the toggle caption and blanks the status bar before the new layout appears.
        clearStatus();
        // Mode 0 builds the chooser, 1 to 3 the entry layouts; any other value skips building and
        // shows only the buttons.
        switch (i) {
            case 0:
                buildModeZero();
                if (!dm) {
                    layoutButtons();
                    current.add(buttonPanel);
                    current.setVisible(true);
                    break;
                }
            case 1:
                buildModeOne();
                if (!dm) {
                    layoutButtons();
                    current.add(buttonPanel);
                    current.setVisible(true);
                    break;
                }
            case 2:
                buildModeTwo();
                if (!dm) {
                    layoutButtons();
                    current.add(buttonPanel);
                    current.setVisible(true);
                    break;
                }
            case 3:
                buildModeThree();
                layoutButtons();
                current.add(buttonPanel);
                current.setVisible(true);
                break;
            default:
                layoutButtons();
                current.add(buttonPanel);
                current.setVisible(true);
                break;
        }
    }

    /**
     * Returns null after logging texts[10] for null, empty or unparseable input, so callers test
     * for null and move focus to the offending field.
     */
    private Date parseDate(String dateStr) {
        if (null == dateStr || dateStr.length() == 0) {
            String message = StringDecoder.decode(texts[10]);
            ErrorLogger.logError(message);
            return null;
        }

        SimpleDateFormat sdf = DateFormats.getFormat();
        // Non-lenient parsing rejects out-of-range parts such as a month of 13 instead of rolling
        // them into the next year.
        sdf.setLenient(false);
        try {
            return sdf.parse(dateStr);
        } catch (ParseException pe) {
            String message = StringDecoder.decode(texts[10]);
            ErrorLogger.logError(message);
        }
        return null;
    }

    /**
     * Called on every rebuild and after a successful submit.
     */
    private static void clearStatus() {
        toggleButton.setText(labelNormal);
        StatusBar.setStatus("");
    }

    /***********************************************************************
     * Opens dialog 3 if the unit is missing or has an empty value.
     **********************************************************************/
    public static void validateAccount() {
        // Logs texts[11] at level 20, then opens the settings dialog with index 3 when the unit
        // setting is still at its default or holds an empty value.
        if (AppContext.unitSetting().isDefault() || AppContext.unitSetting().get().equals("")) {
            ErrorLogger.log(20, texts[11]);
            SettingsDialog.showDialog(SPVFrame.mainFrame, 3);
        }
    }

    /**
     * Chooser layout: a title row with the active project's title in bold, an italic caption, and
     * three radio buttons in one group; their commands commandPrimary, commandSecondary and
     * commandTertiary are what actionPerformed maps to modes 1, 2 and 3.
     */
    private static void buildModeZero() {
        modeZeroPanel.removeAll();
        String title = StringDecoder.decode(texts[20]);
        titleRow.addLabel(title);
        titleRow.finishRow();
        Font titleFont = titleRow.getFont();
        Font boldTitleFont = new Font(titleFont.getName(), Font.BOLD, titleFont.getSize());
        title = SPVFrame.getActiveProject().getTitle();
        CaptionLabel titleLabel = new CaptionLabel(title, captionSize, boldTitleFont);
        titleRow.add(titleLabel);
        String rateLabel = StringDecoder.decode(texts[2]);
        Font italicFont = new Font(titleFont.getName(), Font.ITALIC, titleFont.getSize());
        CaptionLabel content = new CaptionLabel(rateLabel, captionSize, italicFont);
        dateRow.add(content);
        JRadioButton addOneLink = modeRow.addRadioButton(commandPrimary, false);
        JRadioButton addBatchLink = typeRow.addRadioButton(commandSecondary, false);
        JRadioButton deleteLink = valueRow.addRadioButton(commandTertiary, false);

        modeGroup = new ButtonGroup();
        modeGroup.add(addOneLink);
        modeGroup.add(addBatchLink);
        modeGroup.add(deleteLink);

        // Vertical BoxLayout stacks the rows top to bottom in the order they are added below.
        modeZeroPanel.setLayout(new BoxLayout(modeZeroPanel, BoxLayout.Y_AXIS));
        modeZeroPanel.add(titleRow);
        modeZeroPanel.add(dateRow);
        modeZeroPanel.add(modeRow);
        modeZeroPanel.add(typeRow);
        modeZeroPanel.add(valueRow);
        String number = StringDecoder.decode(texts[21]);
        // In mode 0 the submit button carries the decoded texts[21] caption; the entry builds set
        // it back to commandSubmit, and its action command is checked in actionPerformed.
        submitButton.setText(number);
        buttonPanel.add(cancelButton);
        current.add(modeZeroPanel);
    }

    /**
     * Mode 1 layout: a start date row, then two grouped options, an amount with a period choice in
     * typeRow or an end date typed into valueField with the date pattern beside it in valueRow.
     */
    private static void buildModeOne() {
        FormPanel p = modeOnePanel;
        p.removeAll();
        String dateLabel = StringDecoder.decode(texts[22]);
        dateRow.addLabel(dateLabel);
        dateRow.add(InfoSource.defaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(InfoSource.defaultHorizontalSpacer());
        dateRow.addLabel(getPatternText());
        String quantifyModeLabel = StringDecoder.decode(texts[2]);
        modeRow.addLabel(quantifyModeLabel);
        String singleEntryTypeLabel = StringDecoder.decode(texts[15]);
        // The decoded texts[15] used for this label is also what applyInput compares the selected
        // action command against to pick the amount branch.
        JRadioButton radio = typeRow.addRadioButton(singleEntryTypeLabel, false);
        typeRow.add(InfoSource.defaultHorizontalSpacer());
        amountField = typeRow.addNumberField("", 0, 32767, 3);
        typeRow.add(InfoSource.defaultHorizontalSpacer());
        periodBox = typeRow.addComboBox(itemList, itemDefault);
        String singleEntryValueLabel = StringDecoder.decode(texts[23]);
        JRadioButton radio2 = valueRow.addRadioButton(singleEntryValueLabel, false);
        // Built directly rather than through valueRow.addNumberField as in modes 2 and 3;
        // applyInput reads a date from it in mode 1.
        valueField = new NumberField("", 6);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        valueRow.add(valueField);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        valueRow.add(endLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(radio);
        modeGroup.add(radio2);
        buttonRow.add(toggleButton);
        p.add(dateRow);
        p.add(modeRow);
        p.add(typeRow);
        p.add(valueRow);
        p.add(Box.createRigidArea(spacerSize));
        p.add(buttonRow);
        submitButton.setText(commandSubmit);
        buttonPanel.remove(cancelButton);
        current.add(p);
    }

    /**
     * Mode 2 layout: a start date row, then either a count in typeRow or a value with a period in
     * valueRow, chosen by two grouped options.
     */
    private static void buildModeTwo() {
        modeTwoPanel.removeAll();
        String quantifyModeTwo = StringDecoder.decode(texts[4]);
        dateRow.addLabel(quantifyModeTwo);
        dateRow.add(InfoSource.defaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(InfoSource.defaultHorizontalSpacer());
        dateRow.add(startLabel);
        String quantifyModeLabel = StringDecoder.decode(texts[2]);
        modeRow.addLabel(quantifyModeLabel);
        String inclusiveEntryTypeLabel = StringDecoder.decode(texts[5]);
        // Its decoded texts[5] label is what applyInput matches to take the count branch in mode
        // 2.
        JRadioButton radio = typeRow.addRadioButton(inclusiveEntryTypeLabel, false);
        typeRow.add(InfoSource.defaultHorizontalSpacer());
        amountField = typeRow.addNumberField("", 0, 100, 10);
        typeRow.add(InfoSource.defaultHorizontalSpacer());
        String numberLabel = StringDecoder.decode(texts[3]);
        typeRow.addLabel(numberLabel);
        String inclusiveEntryValueLabel = StringDecoder.decode(texts[6]);
        JRadioButton radio2 = valueRow.addRadioButton(inclusiveEntryValueLabel, false);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        valueField = valueRow.addNumberField("", 0, 32767, 10);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        String perLabel = StringDecoder.decode(texts[0]);
        valueRow.addLabel(perLabel);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        periodBox = valueRow.addComboBox(itemList, itemDefault);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        String totalLabel = StringDecoder.decode(texts[1]);
        valueRow.addLabel(totalLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(radio);
        modeGroup.add(radio2);
        buttonRow.add(toggleButton);
        modeTwoPanel.add(dateRow);
        modeTwoPanel.add(modeRow);
        modeTwoPanel.add(typeRow);
        modeTwoPanel.add(valueRow);
        modeTwoPanel.add(Box.createRigidArea(spacerSize));
        modeTwoPanel.add(buttonRow);
        submitButton.setText(commandSubmit);
        buttonPanel.add(cancelButton);
        current.add(modeTwoPanel);
    }

    /**
     * Mode 3 layout: a start date row, then either an end date in secondDateField or a value with
     * a period, chosen by two grouped options.
     */
    private static void buildModeThree() {
        modeThreePanel.removeAll();
        String quantifyModeThree = StringDecoder.decode(texts[4]);
        dateRow.addLabel(quantifyModeThree);
        dateRow.add(InfoSource.defaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(InfoSource.defaultHorizontalSpacer());
        dateRow.add(startLabel);
        String quantifyModeLabel = StringDecoder.decode(texts[2]);
        modeRow.addLabel(quantifyModeLabel);
        String exclusiveEntryTypeLabel = StringDecoder.decode(texts[18]);
        // Its decoded texts[18] label is what applyInput matches to take the end-date branch in
        // mode 3.
        JRadioButton radio = typeRow.addRadioButton(exclusiveEntryTypeLabel, false);
        typeRow.add(InfoSource.defaultHorizontalSpacer());
        typeRow.add(secondDateField);
        typeRow.add(InfoSource.defaultHorizontalSpacer());
        typeRow.add(endLabel);
        String exclusiveEntryValueLabel = StringDecoder.decode(texts[19]);
        JRadioButton radio2 = valueRow.addRadioButton(exclusiveEntryValueLabel, false);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        valueField = valueRow.addNumberField("", 0, 32767, 10);
        valueRow.add(InfoSource.defaultHorizontalSpacer());
        periodBox = valueRow.addComboBox(itemList, itemDefault);
        modeGroup = new ButtonGroup();
        modeGroup.add(radio);
        modeGroup.add(radio2);
        buttonRow.add(toggleButton);
        modeThreePanel.add(dateRow);
        modeThreePanel.add(modeRow);
        modeThreePanel.add(typeRow);
        modeThreePanel.add(valueRow);
        modeThreePanel.add(Box.createRigidArea(spacerSize));
        modeThreePanel.add(buttonRow);
        submitButton.setText(commandSubmit);
        buttonPanel.add(cancelButton);
        current.add(modeThreePanel);
    }

    /**
     * Unlike setMode(0), empties the input fields before returning to the chooser, so the next
     * entry starts blank.
     */
    public static void resetForm() {
        mode = 0;
        clearFields();
        refreshMode();
    }

    public static void setLedger(AnnotatedItem ai) {
        ledger = ai;
    }

    /**
     * Each field may still be null when the matching mode has never been built, hence the checks.
     */
    private static void clearFields() {
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != secondDateField) {
            secondDateField.setText("");
        }
        if (null != amountField) {
            amountField.setText("");
        }
        if (null != valueField) {
            valueField.setText("");
        }
        if (null != periodBox && periodBox.getItemCount() > 0) {
            periodBox.setSelectedIndex(0);
        }
    }

    /**
     * Collects the current mode's input into a new EntryBuilder and returns true only when
     * validation against the ledger yields no messages; every early false leaves focus on the
     * field to correct.
     */
    private boolean applyInput() {
        final boolean dm = debugMode;
        EntryBuilder quantifyBuilder = new EntryBuilder();
        quantifyBuilder.setLedger(ledger);
        // The date is parsed before the selection is checked, so an empty date field logs
        // texts[10] even when no option is chosen.
        Date date = parseDate(this.dateField.getText());
        ButtonModel selected = modeGroup.getSelection();
        String selectedCmd = null;
        // No option selected: warn with texts[16] and stop without touching focus.
        if (null == selected) {
            ErrorLogger.logWarning(texts[16]);
            return false;
        }
        selectedCmd = selected.getActionCommand();
        if (null == selectedCmd) {
            return false;
        }
        if (null == date) {
            dateField.requestFocusInWindow();
            return false;
        }
        // The builder takes the status bar text as it stands at submit time.
        quantifyBuilder.setStatus(StatusBar.getStatus());
        Date endDate = null;
        // With debugMode false each case stops after the branch picked by the selected option; the
        // branch test compares the action command with the same decoded label the build used.
        switch (mode) {
            case 1:
                quantifyBuilder.setStartDate(date);
                String text = StringDecoder.decode(texts[15]);
                if (selectedCmd.equals(text)) {
                    PaymentPeriod period = PaymentPeriod.getInstance(periodBox.getSelectedIndex());
                    String amountText = amountField.getText();
                    if (amountText.length() == 0) {
                        ErrorLogger.logWarning(texts[17]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // Integer.parseInt then widening to double, so 12 becomes 12.0 while 12.5 or
                    // other non-integer text throws NumberFormatException out of this method.
                    double amount = Integer.parseInt(amountText);
                    MoneyEntry entry = new MoneyEntry(amount, period, SPVFrame.getActiveProject());
                    quantifyBuilder.addEntry(entry);
                    if (!dm) break;
                }

                // The second option in mode 1 reads an end date from valueField; failure leaves
                // focus there.
                date = parseDate(valueField.getText());
                if (null == date) {
                    valueField.requestFocusInWindow();
                    return false;
                }
                quantifyBuilder.setEndDate(date);
                if (!dm) break;
            case 2:
                quantifyBuilder.setStartDate(date);
                text = StringDecoder.decode(texts[5]);
                if (selectedCmd.equals(text)) {
                    String amountText = amountField.getText();
                    if (amountText.length() == 0) {
                        ErrorLogger.logWarning(texts[12]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // The count is parsed as an int, so non-numeric text throws
                    // NumberFormatException.
                    int multiplicity = Integer.parseInt(amountText);
                    quantifyBuilder.setCount(multiplicity);
                    if (!dm) break;
                }

                PaymentPeriod period = PaymentPeriod.getInstance(periodBox.getSelectedIndex());
                String valueText = valueField.getText();
                if (valueText.length() == 0) {
                    ErrorLogger.logWarning(texts[17]);
                    valueField.requestFocusInWindow();
                    return false;
                }
                // Double.parseDouble accepts decimals such as 12.5; text that is not a number
                // throws NumberFormatException.
                double value = Double.parseDouble(valueText);
                MoneyEntry entry = new MoneyEntry(value, period, SPVFrame.getActiveProject());
                quantifyBuilder.addEntry(entry);
                if (!dm) break;
            case 3:
                quantifyBuilder.setStartDate(date);
                text = StringDecoder.decode(texts[18]);
                if (selectedCmd.equals(text)) {
                    // The end date comes from secondDateField, shown only in mode 3.
                    endDate = parseDate(secondDateField.getText());
                    if (null == endDate) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }
                    quantifyBuilder.setEndDate(endDate);
                    if (!dm) break;
                }

                period = PaymentPeriod.getInstance(periodBox.getSelectedIndex());
                valueText = valueField.getText();
                if (valueText.length() == 0) {
                    ErrorLogger.logWarning(texts[14]);
                    valueField.requestFocusInWindow();
                    return false;
                }
                value = Double.parseDouble(valueText);
                entry = new MoneyEntry(value, period, SPVFrame.getActiveProject());
                quantifyBuilder.addEntry(entry);
                break;
            default:
                break;
        }
        // validate returns the list of problems; an empty list means the entry is accepted.
        ArrayList<String> messages = quantifyBuilder.validate(ledger);
        if (messages.isEmpty()) {
            String statusText = StringDecoder.decode(texts[13]);
            // Logs at level 10 the decoded texts[13] followed by the builder's own description.
            ErrorLogger.log(10, statusText + " " + quantifyBuilder.describe());
            clearStatus();
            return true;
        } else {
            // Only the first message is logged, even when validate returns several.
            ErrorLogger.log(10, messages.get(0));
        }
        return false;
    }

    /***********************************************************************
     * Implement standard action listener.
     **********************************************************************/
    @Override
    public void actionPerformed(ActionEvent ae) {
        // debugMode is read once here; with it false every command branch returns right after its
        // own work.
        final boolean dm = debugMode;
        // Each return path calls SPVFrame.endBusy to close this busy period.
        SPVFrame.beginBusy();
        String cmd = ae.getActionCommand();
        if (cmd.equals(commandSubmit)) {
            switch (mode) {
                case 0:
                    ButtonModel selected = modeGroup.getSelection();
                    if (null != selected) {
                        String selectedAction = selected.getActionCommand();
                        // Maps the chooser's selection to a mode: commandPrimary gives 1,
                        // commandSecondary 2, commandTertiary 3.
                        selectMode: {
                            if (selectedAction.equals(RateEntryPanel.commandPrimary)) {
                                mode = 1;
                                if (!dm) break selectMode;
                            }
                            if (selectedAction.equals(commandSecondary)) {
                                mode = 2;
                                if (!dm) break selectMode;
                            }
                            // Any other selection leaves the switch without changing the mode or
                            // rebuilding.
                            if (!selectedAction.equals(commandTertiary)) {
                                break;
                            }
                            mode = 3;
                        }

                        // Only the layout changes on this submit; no input is read until the next
                        // submit in the new mode.
                        refreshMode();
                        if (!dm) {
                            break;
                        }
                    } else {
                        break;
                    }
                // Modes 1 to 3: a successful applyInput sends the form back to the chooser with
                // cleared fields, while a failed one keeps the layout and its input for
                // correction.
                default:
                    if (applyInput()) {
                        resetForm();
                    }
            }
            if (!dm) {
                SPVFrame.endBusy();
                return;
            }
        }
        // Returns to the chooser but, unlike resetForm, leaves the field text in place.
        if (cmd.equals(commandReset)) {
            setMode(0);
            if (!dm) {
                SPVFrame.endBusy();
                return;
            }
        }
        if (cmd.equals(commandHelp)) {
            // Opens the localized help path joined with texts[7].
            InfoSource.openLink(InfoSource.getLocalizedPath() + texts[7]);
        }
        SPVFrame.endBusy();
    }

    /***********************************************************************
     * Layout the button panel based on the current mode.
     **********************************************************************/
    private static void layoutButtons() {
        // Empties the panel first, so calling this again never duplicates buttons.
        buttonPanel.removeAll();
        // Glue takes the free space on the left, pushing the buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());

        // Cancel appears only in the entry modes 1 to 3, so the chooser offers just help and
        // submit.
        switch (mode) {
            case 1:
            case 2:
            case 3:
                buttonPanel.add(cancelButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
        }
        // Help
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /***********************************************************************
     * Set the toggle button text.
     *
     * @param toggle Whether the status is toggle.
     **********************************************************************/
    static void setToggleText(boolean toggle) {
        // True shows labelAlternate, false labelNormal.
        toggleButton.setText(toggle ? labelAlternate : labelNormal);
    }

    /**
     * Width 60 scaled through InfoSource.scale, height 22, fixed at class load.
     */
    static Dimension getButtonSize() {
        return buttonSize;
    }

    /**
     * Changes only a one-character array, XORing that character with 0x70; empty arrays and those
     * of two or more characters come back untouched.
     */
    private static char[] xorToChars(String c) {
        char[] chars = c.toCharArray();
        int l = chars.length;
        if (l < 2) {
            if (l < 1) {
                return chars;
            }
            chars[0] = (char) (chars[0] ^ 0x70);
        }
        return chars;
    }

    private static String decodeChars(char[] chars) {
        int i = 0;
        int l = chars.length;

        for (;;) {
            if (l <= i) {
                return new String(chars).intern();
            }
            // Each character is XORed with one of five key characters picked by index mod 5; index
            // 7 gives 7 % 5 = 2 and so uses 'Y'. The array is changed in place, and intern returns
            // the shared instance of the resulting string.
            chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 'n' : (i % 5 == 1) ? 'x' : (i % 5 == 2) ? 'Y' : (i % 5 == 3) ? '*' : 'p'));
            i = i + 1;
        }
    }
}
