/*
 * Checks the search action against the shared plan. Each case opens the plan, fills in the search
 * text and type, runs the action, and reads back the unique IDs of the rows left selected, along
 * with the status bar message. Type 0 matches item text, and type 1 matches items whose
 * start-to-finish span contains the given day.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchActionTest {
    private static int[] search(String text, int type) throws Exception {
        SPVFrame frame = TestProject.open(TestProject.PLAN);
        // The status bar is cleared first so that an earlier search's message cannot satisfy or
        // spoil the message assertions.
        StatusBar.showMessage("");
        frame.searchField.setText(text);
        frame.searchTypeBox.setSelectedIndex(type);
        new SearchAction(frame, "Search", null).actionPerformed(null);
        int[] ids = new int[frame.table.getSelectedRowCount()];
        for (int i = 0; i < ids.length; i++) {
            // Selected row indexes are mapped through the item loader to unique IDs, so the result
            // lists items rather than row positions.
            ids[i] = SPVFrame.itemLoader.getItem(frame.table.getSelectedRows()[i]).getUniqueID();
        }
        return ids;
    }

    @Test
    public void findsItemsByTextAndSaysHowMany() throws Exception {
        // Lowercase "draw" finds items 2 and 3, whose names begin with "Draw".
        assertArrayEquals(new int[]{2, 3}, search("draw", 0));
        assertEquals("2 items found", StatusBar.bar.message.getText());
    }

    @Test
    public void findsNothingForAWordNoItemHas() throws Exception {
        assertArrayEquals(new int[0], search("nowhere", 0));
        // When nothing matches, the message stays empty rather than reporting zero items.
        assertEquals("", StatusBar.bar.message.getText());
    }

    @Test
    public void findsTheItemsRunningOnADate() throws Exception {
        assertArrayEquals(new int[]{1, 3}, search("10/03/2026", 1));
        assertArrayEquals(new int[]{1, 2}, search("02/03/2026", 1));
    }
}
