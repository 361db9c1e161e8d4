/*
 * Checks how a DateRangePanel follows the shared date range and the date separator setting. It
 * reads private fields by reflection and paints into an off-screen image. The separator test puts
 * back the setting it changes.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateRangePanelTest {
    /**
     * Reads a private field by name; if the field is renamed, the test fails with
     * NoSuchFieldException.
     */
    private static Object field(DateRangePanel panel, String name) throws Exception {
        Field field = DateRangePanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(panel);
    }

    /**
     * Sizes the panel to its preferred size first, because a BufferedImage cannot be made with a
     * width or height of 0.
     */
    private static void paint(DateRangePanel panel) {
        panel.setSize(panel.getPreferredSize());
        panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    public void thePanelFollowsTheDateRange() throws Exception {
        DateRangePanel panel = new DateRangePanel();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date from = format.parse("02/03/2026");
        Date to = format.parse("27/03/2026");
        EventBus.getInstance().setDateRange(from, to, true);
        assertEquals(from, field(panel, "fromDate"));
        assertEquals(to, field(panel, "toDate"));
        // With the flag false, the panel keeps its earlier start date, as the next line checks.
        EventBus.getInstance().setDateRange(to, to, false);
        assertEquals(from, field(panel, "fromDate"));
    }

    @Test
    public void thePanelIsDrawnAgainWhenTheDateSeparatorChanges() throws Exception {
        DateRangePanel panel = new DateRangePanel();
        paint(panel);
        assertFalse((Boolean) field(panel, "needsRepaint"));
        int operations = panel.textRenderer.operations.size();
        // Setting the separator and then resetting it marks the panel for repainting. The next
        // paint then records as many text operations as the first one.
        AppContext.dateSeparatorSetting().set(".");
        AppContext.dateSeparatorSetting().reset();
        assertTrue((Boolean) field(panel, "needsRepaint"));
        paint(panel);
        assertEquals(operations, panel.textRenderer.operations.size());
    }

    @Test
    public void aPanelWithoutDatesIsDrawn() {
        DateRangePanel panel = new DateRangePanel();
        panel.setDates(null, null);
        paint(panel);
        assertFalse(panel.textRenderer.operations.isEmpty());
    }
}
