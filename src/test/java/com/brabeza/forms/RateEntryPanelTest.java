/*
 * Tests the rate entry panel of the opened test project. Each of three entry modes must produce a
 * one-line summary on the status bar. Bad input must raise a warning dialog and leave the form as
 * it was. EntryBuilder.validate must report problems against the project's summary item. Before
 * each test, the test project is opened and its first RateEntryPanel found. Submitting calls the
 * panel's actionPerformed directly with an empty command.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.AnnotatedItem;
import com.brabeza.MoneyEntry;
import com.brabeza.PaymentPeriod;

public class RateEntryPanelTest {
    private RateEntryPanel panel;

    @Before
    public void open() throws Exception {
        panel = TestProject.find(TestProject.open(TestProject.PLAN).getContentPane(), RateEntryPanel.class).get(0);
    }

    /**
     * Gives the fields of a mode's form: the first mode's as the first form's submit shows it (its choices'
     * commands are hidden text, so it always shows the first), the others' as the panel shows them.
     */
    private List<JTextField> chooseMode(int mode) {
        TestProject.find(panel, JRadioButton.class).get(0).setSelected(true);
        // Submitting with the first choice selected brings up the first mode's form; for any other
        // mode, setMode then switches to it directly.
        submit();
        if (mode > 1) {
            RateEntryPanel.setMode(mode);
        }
        TestProject.find(panel, JRadioButton.class).get(0).setSelected(true);
        return TestProject.find(panel, JTextField.class);
    }

    private void submit() {
        panel.actionPerformed(new ActionEvent(panel, 0, ""));
    }

    /**
     * Counts and closes every visible dialog, so each call also clears warnings left over from
     * earlier steps.
     */
    private static int warnings() {
        int shown = 0;
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible()) {
                shown++;
                window.dispose();
            }
        }
        return shown;
    }

    @Test
    public void eachModesFormGivesItsEntry() {
        List<JTextField> fields = chooseMode(1);
        fields.get(0).setText("10/03/2026");
        fields.get(1).setText("120");
        submit();
        // Mode 1 reads a date and an hourly amount, mode 2 a date and a count, and mode 3 a start
        // date and an end date.
        assertEquals(" Plan: 10/03/2026, 120 per hour", StatusBar.bar.message.getText());

        fields = chooseMode(2);
        fields.get(0).setText("10/03/2026");
        fields.get(1).setText("3");
        submit();
        assertEquals(" Plan: 10/03/2026, 3 times", StatusBar.bar.message.getText());

        fields = chooseMode(3);
        fields.get(0).setText("10/03/2026");
        fields.get(1).setText("20/03/2026");
        submit();
        assertEquals(" Plan: 10/03/2026 - 20/03/2026", StatusBar.bar.message.getText());
    }

    @Test
    public void anAmountOfNoDigitsOrABadDateWarnsAndKeepsTheForm() {
        warnings();
        List<JTextField> fields = chooseMode(1);
        fields.get(0).setText("10/03/2026");
        fields.get(1).setText("abc");
        // The amount field rejects both the letters and the inserted text containing a space and a
        // dot, so it stays empty and the submit warns.
        fields.get(1).replaceSelection(" 12.5");
        assertEquals("", fields.get(1).getText());
        submit();
        assertEquals(1, warnings());
        // A day past the end of February is refused as well, with exactly one warning.
        fields.get(0).setText("31/02/2026");
        fields.get(1).setText("120");
        submit();
        assertEquals(1, warnings());
        // The same field objects are still present, so a warning does not rebuild the form.
        assertEquals(fields, TestProject.find(panel, JTextField.class));
    }

    @Test
    public void validateChecksTheEntryAgainstTheLedger() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        AnnotatedItem ledger = SPVFrame.getActiveProject().getSummary();
        EntryBuilder builder = new EntryBuilder();
        builder.setStartDate(format.parse("13/03/2026"));
        builder.setEndDate(format.parse("27/03/2026"));
        builder.addEntry(new MoneyEntry(10, PaymentPeriod.DAY, SPVFrame.getActiveProject()));
        // A range inside the summary item's span with a positive amount gives no messages; with a
        // null ledger, the first message asks the user to open a project first.
        assertTrue(builder.validate(ledger).isEmpty());
        assertEquals("Open a project first.", builder.validate(null).get(0));

        builder.setStartDate(format.parse("01/03/2026"));
        builder.setEndDate(format.parse("28/02/2026"));
        builder.setCount(0);
        builder.addEntry(new MoneyEntry(0, PaymentPeriod.DAY, SPVFrame.getActiveProject()));
        // Each failing rule adds one message, in a fixed order: the start outside the span, the
        // end outside the span, the end before the start, a count below 1, and an amount of 0. The
        // earlier entry of 10 adds nothing, which gives five messages.
        List<String> messages = builder.validate(ledger);
        assertEquals("01/03/2026 is outside Plan (02/03/2026 - 27/03/2026).", messages.get(0));
        assertEquals("28/02/2026 is outside Plan (02/03/2026 - 27/03/2026).", messages.get(1));
        assertEquals("The end date is before the start date.", messages.get(2));
        assertEquals("The count must be at least 1.", messages.get(3));
        assertEquals("An amount must be more than 0.", messages.get(4));
        assertEquals(5, messages.size());
    }
}
