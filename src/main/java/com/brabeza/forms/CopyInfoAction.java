/*
 * Builds a message from a decoded prefix, two fixed strings and info text formatted from
 * InfoSource's default data path, then passes the whole message to InfoSource.openLink. The
 * event's contents are ignored, so every invocation produces the same kind of message from the
 * current default path. Its three strings are built once at class load by the same position-keyed
 * XOR step.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyInfoAction extends AbstractAction{

    CopyInfoAction(InfoPanelOwner infoPanelOwner) {
        this.owner = infoPanelOwner;
    }

    final InfoPanelOwner owner;

    public void actionPerformed(ActionEvent e)
    {
            StringBuffer sb = new StringBuffer();
            // The final order is decoded strings[2], strings[1], strings[0], then the info text.
            // The info is computed between appends but always appended last.
            sb.append(StringDecoder.decode(strings[2]));
            sb.append(strings[1]);
            String info = InfoFormatter.formatInfo(InfoSource.getDefaultDataPath());
            sb.append(strings[0]);
            sb.append(info);
            InfoSource.openLink(sb.toString());
    }

    /**
     * Holds exactly three entries; they are filled by the static block below and read only by
     * actionPerformed.
     */
    private static final String strings[];

    static
    {
        String as[] = new String[3];

        // Each character is XORed with a key chosen by its position mod 5; for example, position 3
        // uses key 61 and position 9 (9 % 5 = 4) uses 65. The two blocks below repeat this step
        // with the same keys for the other entries.
        char[] chars = "".toCharArray();
        for (int a = 0; a < chars.length; a++) {
            int x;
            switch (a % 5) {
                case 0:
                    x = 68;
                    break;
                case 1:
                    x = 96;
                    break;
                case 2:
                    x = 92;
                    break;
                case 3:
                    x = 61;
                    break;
                default:
                    x = 65;
                    break;
            }
            chars[a] = (char) (chars[a] ^ x);
        }
        String s = (new String(chars)).intern();
        as[0] = s;

        char[] chars1 = "".toCharArray();
        for (int a = 0; a < chars1.length; a++) {
            int x;
            switch (a % 5) {
                case 0:
                    x = 68;
                    break;
                case 1:
                    x = 96;
                    break;
                case 2:
                    x = 92;
                    break;
                case 3:
                    x = 61;
                    break;
                default:
                    x = 65;
                    break;
            }
            chars1[a] = (char) (chars1[a] ^ x);
        }
        String s1 = (new String(chars1)).intern();
        as[1] = s1;

        char[] chars2 = "".toCharArray();
        for (int a = 0; a < chars2.length; a++) {
            int x;
            switch (a % 5) {
                case 0:
                    x = 68;
                    break;
                case 1:
                    x = 96;
                    break;
                case 2:
                    x = 92;
                    break;
                case 3:
                    x = 61;
                    break;
                default:
                    x = 65;
                    break;
            }
            chars2[a] = (char) (chars2[a] ^ x);
        }
        String s2 = (new String(chars2)).intern();
        as[2] = s2;
        // The field is assigned only after all three entries are filled, so actionPerformed never
        // sees a partly built array.
        strings = as;
    }

}
