/*
 * Swing action that runs a project search using the main frame's search field and type box, then
 * either dispatches the results or logs the class's message when there is no active project or no
 * hit. The message is built once when the class loads by XORing its characters in place with key
 * entry i % 5.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {

    private static final int[] magicChars = {0x2b, 0x24, 0x23, 0x1a, 0x3c};
    private static final char[] charData = "".toCharArray();
    private static final String messageKey;

    static {
        int i = 0;

        int i1 = charData.length;

        char[] cs = charData;

        while (true) {
            if (i1 <= i) {
                messageKey = new String(charData).intern();
                break;
            }

            charData[i] = (char) (cs[i] ^ magicChars[i % 5]);
            i++;
            cs = charData;
        }

    }

    final SPVFrame frame;

    SearchAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        // Returns before beginBusy, so this path needs no matching endBusy call.
        if (null == SPVFrame.getActiveProject()) {
            ErrorLogger.error(messageKey);
            return;
        }
        SPVFrame.beginBusy();

        // An empty field skips the search entirely but still reaches endBusy below.
        String searchString = SPVFrame.mainFrame.searchField.getText();
        if (searchString.length() > 0) {
            // Commas and double quotes become spaces before trimming, so the input a,"b" becomes
            // a, two spaces, then b.
            searchString = searchString.replace(',', ' ').replace('\"', ' ').trim();
            int searchType = SPVFrame.mainFrame.searchTypeBox.getSelectedIndex();
            // The frame takes the project's state before searching. The date format setting is
            // read on every search, so a change applies to the next search without rebuilding the
            // action.
            SPVFrame.setState(SPVFrame.getActiveProject().getState());
            String dateFormat = AppContext.dateFormatSetting().get();
            Vector searchResult = SPVFrame.getSearchEngine().search(searchString, searchType, DateFormats.forPattern(dateFormat), SPVFrame.getActiveProject());
            if (0 != searchResult.size()) {
                SPVFrame.dispatch(7, new SearchResultView(searchResult, 0, -1));
                // When StringDecoder.mode is non-zero, the message is also logged after a
                // successful dispatch.
                if (StringDecoder.mode != 0) ErrorLogger.error(messageKey);
            } else {
                ErrorLogger.error(messageKey);
            }
        }

        SPVFrame.endBusy();
    }
}
