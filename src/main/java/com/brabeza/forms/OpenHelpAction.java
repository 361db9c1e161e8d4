/*
 * Swing action that, when fired, passes the page key to InfoSource.openLink. The static block
 * produces that key when the class loads by XORing the stored characters in place with a
 * five-entry key.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenHelpAction extends AbstractAction {

    private static final int[] magicChars = {0x31, 0x16, 0x37, 0xa, 0x5e};
    private static final char[] charData = "".toCharArray();
    private static final String pageKey;

    static {
        int i = 0;

        int i1 = charData.length;

        char[] cs = charData;

        while (true) {
            if (i1 <= i) {
                pageKey = new String(charData).intern();
                break;
            }

            charData[i] = (char) (cs[i] ^ magicChars[i % 5]);
            i++;
            cs = charData;
        }

    }

    final InfoPanelOwner owner;

    OpenHelpAction(InfoPanelOwner owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The key goes through StringDecoder again on every action, and the result is not kept.
        InfoSource.openLink(StringDecoder.decode(pageKey));
    }
}
