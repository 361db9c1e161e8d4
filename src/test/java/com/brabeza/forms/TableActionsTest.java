/*
 * Exercises ticks and clicks on the item table of the shared plan. Before expansion, row 0 is item
 * 1 and row 1 is item 4. Published ticks reach FilterListener instances registered on the
 * EventBus, and a date click reports a from/to range to an added listener. The file named by the
 * OPENED_FILE environment variable collects, one per line, each link handed to the platform
 * opener.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.AnnotatedItem;

public class TableActionsTest {
    private static final File OPENED = new File(System.getenv("OPENED_FILE"));
    private SPVFrame frame;
    private ParentView view;

    @Before
    public void open() throws Exception {
        frame = TestProject.open(TestProject.PLAN);
        view = SPVFrame.itemLoader;
        // The file is deleted before each case so that its lines come only from that case; the
        // last case counts exactly two.
        OPENED.delete();
    }

    @Test
    public void aTickStaysAndIsPublished() {
        List<AnnotatedItem> published = new ArrayList<AnnotatedItem>();
        EventBus.getInstance().register(new FilterListener() {
            public void onFilterChanged(AnnotatedItem item, List<AnnotatedItem> items) {
                published.clear();
                published.addAll(items);
            }

            public void onShow() {
            }

            public void onHide() {
            }
        });
        // Ticking column 0 of row 1 marks item 4, and the list handed to FilterListener starts
        // with that item.
        view.model.setValueAt(true, 1, 0);
        assertEquals(Boolean.TRUE, view.model.getValueAt(1, 0));
        assertEquals(4, (int) published.get(0).getUniqueID());
        // Expanding row 0 inserts item 1's two children, which moves item 4 from row 1 to row 3.
        TableActions.toggleSelection(view, frame.table, 0, 1);
        // The tick follows the item to its new row, so ticks are held per item rather than per row
        // position.
        assertEquals(Boolean.TRUE, view.model.getValueAt(3, 0));
    }

    @Test
    public void aParentsIdShowsItsChildren() {
        // A click on column 1 of a parent row returns true and expands it, giving four rows with
        // "Draw the hall" at row 2.
        assertTrue(TableActions.toggleSelection(view, frame.table, 0, 1));
        assertEquals(4, view.model.getRowCount());
        assertEquals("Draw the hall", view.model.getValueAt(2, 2).toString());
        // The same row clicked in column 3 returns false.
        assertFalse(TableActions.toggleSelection(view, frame.table, 0, 3));
    }

    @Test
    public void aDateMovesTheDateRangeToItsDay() throws Exception {
        Date[] range = new Date[2];
        EventBus.getInstance().addListener((from, to) -> {
            range[0] = from;
            range[1] = to;
        });
        // Column 4 of row 1 belongs to item 4, whose finish is 27 March 2026, so the range spans
        // that whole day from 00:00:00 to 23:59:59.
        TableActions.handleCellClick(view, 1, 4, new RepliesLauncher(), "");
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        assertEquals("27/03/2026 00:00:00", format.format(range[0]));
        assertEquals("27/03/2026 23:59:59", format.format(range[1]));
    }

    @Test
    public void aNameHandsItsLinkToTheOpener() throws Exception {
        // Clicking column 2 of row 0, item 1's name, passes item 1's link to the opener.
        TableActions.handleCellClick(view, 0, 2, new RepliesLauncher(), "");
        assertEquals("https://example.org/design", Files.readAllLines(OPENED.toPath()).get(0));
    }

    @Test
    public void theOpenersResultIsTheLinksResult() throws Exception {
        assertTrue(InfoSource.openWithPlatformOpener("https://example.org/a", ""));
        // The opener's result is returned, and a failing link still reaches the file, so two lines
        // are written.
        assertFalse(InfoSource.openWithPlatformOpener("https://example.org/fail", ""));
        assertEquals(2, Files.readAllLines(OPENED.toPath()).size());
    }
}
