/*
 * Checks the filter tool bar against the test project, and the round trip of date ranges through
 * their text form. The first test reads the level list and the resource list. It then picks a
 * level and follows that choice into the selections, the filter state and the current selection.
 * The second test describes a mix of day ranges, time ranges and an open-ended range, and parses
 * the result back.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JComboBox;

import org.junit.Test;

import com.brabeza.DateRange;
import com.brabeza.MainWindow;

public class FilterToolBarTest {
    /**
     * Copies a combo box's entries in order into an array, because JComboBox does not return them
     * as one.
     */
    private static Object[] items(JComboBox combo) {
        Object[] items = new Object[combo.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = combo.getItemAt(i);
        }
        return items;
    }

    @Test
    public void theListsOfferTheProjectsLevelsResourcesAndBaselines() throws Exception {
        SPVFrame frame = TestProject.open(TestProject.PLAN);
        FilterToolBar toolBar = TestProject.find(frame.getContentPane(), FilterToolBar.class).get(0);
        // Each list starts with its fixed labels, followed by the project's values; the resource
        // list ends with an entry that has a leading space.
        assertEquals(Arrays.asList(FilterToolBar.LABEL_04, FilterToolBar.LABEL_43, "1", "2"), Arrays.asList(items(toolBar.getLevelCombo())));
        assertEquals(Arrays.asList(FilterToolBar.LABEL_05, "Ann", "Bob", "Carla", " First plan"), Arrays.asList(items(toolBar.getResourceCombo())));

        // Selecting an item fires the list's listener, which records the choice and stores the
        // parsed value at the LEVEL position.
        toolBar.getLevelCombo().setSelectedItem("2");
        assertEquals("2", toolBar.getSelections().get(FilterField.LEVEL.ordinal()));
        assertEquals("2", toolBar.getFilterState().getValues().get(FilterField.LEVEL.ordinal()));
        assertEquals(FilterField.LEVEL, toolBar.currentSelection.field);
        assertTrue(TrialCheck.isActive());
    }

    @Test
    public void describedRangesReadBack() throws Exception {
        MainWindow project = SPVFrame.getActiveProject();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        LinkedList<DateRange> ranges = DateRange.between(format.parse("02/03/2026 00:00"), format.parse("13/03/2026 00:00"));
        ranges.addAll(DateRange.betweenTimes(format.parse("02/03/2026 08:30"), format.parse("03/03/2026 17:00"), false));
        ranges.addAll(DateRange.fromDay(format.parse("16/03/2026 00:00"), null));
        String text = project.describeRanges(ranges);
        // The text form joins ranges with semicolons, marks the time range built with false by a
        // leading exclamation mark, and marks the open-ended range with greater-or-equal.
        assertEquals("02/03/2026 - 13/03/2026; ! 02/03/2026 08:30 - 03/03/2026 17:00; >= 16/03/2026", text);
        assertEquals(text, project.describeRanges(DateRange.parse(text, false, project)));
        // A plain name comes through the parse-and-describe round trip unchanged.
        assertEquals("Ann", project.describeRanges(DateRange.parse("Ann", false, project)));
    }
}
