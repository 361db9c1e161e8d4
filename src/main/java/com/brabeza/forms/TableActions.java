/*
 * Handles clicks on an item table. toggleSelection acts only on model column 1: it loads and
 * expands an item's children the first time and notifies ItemTracker. handleCellClick picks its
 * action from the kind of the clicked column. Both read the shared flag AnnotationWindow.modeFlag.
 * A key decoded when the class loads marks items whose state blocks the toggle.
 */
package com.brabeza.forms;

import java.util.Date;

import com.brabeza.AnnotatedItem;
import com.brabeza.ColumnInfo;

public class TableActions {
    public static boolean toggleSelection(ParentView parentView, ItemTable table, int viewRowIndex, int viewColumnIndex) {
        boolean dispatched = false;

        // Both indices are mapped from view to model first, so the column test and the item lookup
        // work even when view order and model order differ.
        int modelRowIndex = parentView.convertRow(viewRowIndex);
        int modelColumnIndex = table.convertColumnIndexToModel(viewColumnIndex);
        if (1 == modelColumnIndex) {
            AnnotatedItem annotatedItem = parentView.getItem(modelRowIndex);
            final Object state = annotatedItem.getAttribute(AnnotatedItem.STATE);
            // An item whose state equals the decoded key is left untouched and the method reports
            // false. The state must not be null here, because equals is called on it.
            if (state.equals(StringDecoder.decode(lookupKey))) {
                return false;
            }
            if (annotatedItem.hasChildren()) {
                // Children are loaded only the first time. The row is expanded right after loading
                // so the new child rows show.
                if (!SPVFrame.isLoaded(annotatedItem)) {
                    SPVFrame.itemLoader.load(annotatedItem);
                    parentView.setRowExpanded(annotatedItem.getRow(), true);
                    if (AnnotationWindow.modeFlag) {
                        parentView.convertRow(annotatedItem.getRow());
                    }
                } else {
                    parentView.convertRow(annotatedItem.getRow());
                }

            } else {
                parentView.convertRow(annotatedItem.getRow());
            }

            // Reached for every column-1 item that passed the state check, whether or not it had
            // to be loaded, so the tracker hears of the change and the method returns true.
            ItemTracker.getInstance().itemChanged(annotatedItem);
            dispatched = true;
        }

        return dispatched;
    }

    public static void handleCellClick(ParentView parentView, int row, int convertedColumnIndex, RepliesLauncher repliesDialogLauncher, String application) {
        String link;
        Date date;

        AnnotatedItem annotatedItem = parentView.getItem(row);
        // Each case continues into the next one only while modeFlag is set
        switch (ColumnKindSwitch.MAP[ColumnInfo.forColumn(convertedColumnIndex).getKind().ordinal()]) {
            case 1: {
                repliesDialogLauncher.launch(annotatedItem);
                if (!AnnotationWindow.modeFlag) {
                    return;
                }
            }

            case 2: {
                String identifier = (String) annotatedItem.getAttribute(AnnotatedItem.IDENTIFIER);
                // An empty identifier ends handling here, before the dispatch and before any later
                // case.
                if (identifier.length() <= 0) {
                    return;
                }
                SPVFrame.dispatch(2, annotatedItem);
                if (!AnnotationWindow.modeFlag) {
                    return;
                }
            }

            case 3: {
                date = (Date) parentView.getValueAt(row, convertedColumnIndex);
                // A cell with no date ends handling without dispatching.
                if (null == date) {
                    return;
                }
                SPVFrame.dispatch(6, new DateTarget(date, DateUnit.DAY));
                if (!AnnotationWindow.modeFlag) {
                    return;
                }
            }

            case 4: {
                link = (String) annotatedItem.getAttribute(AnnotatedItem.LINK);
                String suffix = (String) annotatedItem.getAttribute(AnnotatedItem.LINK_SUFFIX);
                // The suffix is appended only when it is present and non-empty. For example, link
                // x with suffix y opens xy, while an empty suffix leaves x as it is.
                if (suffix != null && suffix.length() > 0) {
                    link = link + "" + suffix;
                }
                InfoSource.openLinkOrAlert(link, application);
                break;
            }

            default: {
                break;

            }

        }
    }


    private static final int[] magicChars = {0x5c, 0x4d, 0x6, 0x3a, 0x2c};
    private static final char[] charData = "".toCharArray();
    private static final String lookupKey;

    static {
        // Builds lookupKey once when the class loads by XORing each stored character in place with
        // key entry i % 5.
        int i = 0;
        int i1 = charData.length;
        char[] cs = charData;
        while (true) {
            if (i1 <= i) {
                lookupKey = new String(charData).intern();
                break;
            }
            charData[i] = (char) (cs[i] ^ magicChars[i % 5]);
            i++;
            cs = charData;
        }
    }
}
