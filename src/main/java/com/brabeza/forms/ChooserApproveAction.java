/*
 * Handles a Swing file chooser's action event: when the event's command matches a fixed string, it
 * takes the selected file's absolute path and stores it in SPVFrame's shared data path. The
 * owner's frame then resolves that path, and the result is opened. If resolution yields null, a
 * retry task is scheduled on SPVFrame's timer after 100 ms, and the open is skipped while
 * StringDecoder.flowState is 0.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ChooserApproveAction extends AbstractAction {
    private static final String command;

    static {
        // The command is built once at class load by XORing each character with a key picked by
        // its position mod 5; for example, position 7 gives 7 % 5 = 2, so the key is 66.
        char[] buf = "".toCharArray();
        for (int p = 0; p < buf.length; p++) {
            int key;
            switch (p % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 41;
                    break;
            }
            buf[p] = (char) (buf[p] ^ key);
        }
        command = (new String(buf)).intern();
    }

    ChooserApproveAction(SaveDialogOwner saveDialogOwner) {
        this.owner = saveDialogOwner;
    }
    final SaveDialogOwner owner;

    public void actionPerformed(ActionEvent e)
    {
        // Events with any other command return at once without touching the data path.
        if(!e.getActionCommand().equals(command))
        {
                return;
        } else
        {
            JFileChooser chooser = (JFileChooser) e.getSource();
            String path = chooser.getSelectedFile().getAbsolutePath();

            // The raw path is stored first because resolveDataPath reads it back through
            // getDataPath; its result then replaces the stored value.
            SPVFrame.setDataPath(path);
            SPVFrame.setDataPath(owner.frame.resolveDataPath(SPVFrame.getDataPath()));
            if (SPVFrame.getDataPath() == null)
            {
                // A null result means resolution failed, so a RetryTask for the same frame runs
                // 100 ms later on the shared timer.
                SPVFrame.getTimer().schedule(new RetryTask(owner.frame), 100L);
                // When flowState is nonzero, control falls through and openDataPath still runs
                // even though a retry was scheduled.
                if (StringDecoder.flowState == 0)
                    return;
            }
            owner.frame.openDataPath();
            return;
        }
    }

}
