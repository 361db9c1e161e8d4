/*
 * Keeps the alternate count field of SettingsDialog in step with a selection list: when an item
 * becomes selected, the field shows the secondary count if that item equals the decoded key, and
 * the primary count otherwise.
 */
package com.brabeza.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageCountListener implements ItemListener {
    final SettingsDialog owner;

    PageCountListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored, so each change of item updates the field once, for the
        // newly selected item.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            String item = (String) e.getItem();

            if (item.equals(StringDecoder.decode(selectedItemKey))) {
                SettingsDialog.getAltField().setText(Integer.toString(SettingsDialog.getSecondaryCount()));

                // When BuildFlags.fallThrough is set, the primary count overwrites the secondary
                // count written just above.
                if (!BuildFlags.fallThrough) {
                    return;
                }
            }

            SettingsDialog.getAltField().setText(Integer.toString(SettingsDialog.getPrimaryCount()));
        }
    }

    private static final String selectedItemKey = sd("");

    // Decodes an XOR-obfuscated string literal
    private static String sd(String string) {
        char[] arr = string.toCharArray();

        // This uses the same position-keyed XOR as the other sd helpers, but with its own five key
        // values.
        for (int i = 0, arr_length = arr.length; i < arr_length; i++) {
            char a;
            switch (i % 5) {
                case 0: a = 37;
                    break;
                case 1: a = 73;
                    break;
                case 2: a = 89;
                    break;
                case 3: a = 4;
                    break;
                default:
                    a = 4;
                    break;
            }
            arr[i] ^= a;
        }

        return new String(arr).intern();
    }
}
