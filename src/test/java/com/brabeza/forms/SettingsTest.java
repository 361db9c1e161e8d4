/*
 * Checks the settings store and the date formats built from it. One case follows a page count
 * setting through a change and a reset, including the properties file under the user's home and
 * the listener calls. The other compares sample formats for each day order, then shows how the
 * separator, order and chosen format settings together set the program's format. The @After hook
 * resets the three date settings so one case's choices do not carry over.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SettingsTest {
    @After
    public void resetDates() {
        // Only the date settings need resetting here, because the page count case resets its own
        // setting.
        AppContext.dateSeparatorSetting().reset();
        AppContext.dateFormatSetting().reset();
        AppContext.dateOrderSetting().reset();
    }

    @Test
    public void aSettingIsStoredResetAndItsListenersAreTold() throws Exception {
        AppContext.Setting<Integer> pages = AppContext.pageCountSetting();
        List<String> told = new ArrayList<String>();
        pages.addListener((type, name, value) -> told.add(type + " " + name + "=" + value));
        pages.set(5);
        assertEquals(5, (int) pages.get());
        assertFalse(pages.isDefault());
        File file = new File(System.getProperty("user.home"), ".spv/settings.properties");
        // A changed value is stored as a key=value line.
        assertTrue(Files.readAllLines(file.toPath()).contains("pageCount=5"));
        pages.reset();
        assertEquals(1, (int) pages.get());
        assertTrue(pages.isDefault());
        // Resetting removes the stored line instead of writing the default of 1.
        assertFalse(Files.readAllLines(file.toPath()).contains("pageCount=5"));
        // Each listener call receives a type, a name and a value, in order: CHANGED with 5, then
        // RESET with 1.
        assertEquals(Arrays.asList("CHANGED pageCount=5", "RESET pageCount=1"), told);
    }

    @Test
    public void theDateSettingsMakeTheProgramsFormat() throws Exception {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10");
        assertEquals(Arrays.asList("10/03/2026", "10/03/26", "10/3/2026"), DateFormats.samples(date, "dmy"));
        assertEquals(Arrays.asList("03/10/2026", "03/10/26", "3/10/2026"), DateFormats.samples(date, "mdy"));
        // An empty order falls back to the same samples as "dmy".
        assertEquals(DateFormats.samples(date, "dmy"), DateFormats.samples(date, ""));
        assertEquals(0, DateFormats.selectedIndex());

        AppContext.dateSeparatorSetting().set(".");
        AppContext.dateOrderSetting().set("ymd");
        // Index 1 is the two-digit-year pattern, built with the current "." separator in y-M-d
        // order.
        assertEquals("yy.MM.dd", DateFormats.patternAt(1, "ymd"));
        // Index -1 yields the four-digit-year pattern.
        assertEquals("yyyy.MM.dd", DateFormats.patternAt(-1, "ymd"));
        AppContext.dateFormatSetting().set(DateFormats.patternAt(1, "ymd"));
        assertEquals(1, DateFormats.selectedIndex());
        // With yy.MM.dd, 10 March 2026 formats as 26.03.10.
        assertEquals("26.03.10", DateFormats.format(date));
        // sampleFor formats the current date with the chosen format.
        assertEquals(DateFormats.getFormat().format(new Date()), DateFormats.sampleFor("ymd"));
    }
}
