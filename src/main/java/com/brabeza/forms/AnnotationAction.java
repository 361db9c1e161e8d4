/*
 * Swing action that opens the annotation dialog for one annotated item and applies the outcome to
 * the shadow data. The outcome is read back from static fields on AnnotationDialog. Result 1 saves
 * the chosen icon name and note under the item's unique ID. Result 3 asks for confirmation and
 * then deletes. After either change the shadow data file is written at once and the owning window
 * is refreshed; a write failure is logged and printed rather than thrown.
 */
package com.brabeza.forms;

import com.brabeza.AnnotatedItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Edits annotation record.
 */
class AnnotationAction extends AbstractAction
{
    /**
     * Item whose unique ID keys the saved or deleted annotation record.
     */
    final AnnotatedItem target;
    final Annotation annotation;
    final AnnotationWindow window;

    /**
     * The name becomes the action's display text through AbstractAction.
     */
    AnnotationAction(AnnotationWindow window, String name, AnnotatedItem target, Annotation annotation) {
        super(name);
        this.window = window;
        this.target = target;
        this.annotation = annotation;
    }

    public void actionPerformed( ActionEvent e) {
        // The branches below read AnnotationDialog's static fields after show returns, so they act
        // on whatever the dialog last stored.
        AnnotationDialog.show(target, annotation);
        // result 1: store the edited annotation
        if( AnnotationDialog.result == 1) {
            // The dialog's annotation ID is passed alongside the item's unique ID, narrowed to an
            // int, so the save is tied to that record.
            long oldId = AnnotationDialog.getAnnotationId();
            AnnotationsUtils.saveAnnotation( AnnotationDialog.getSelectedIconName(), AnnotationDialog.getNoteText(),
                target.getItem().getUniqueID().intValue(), oldId);
            try {
                // save the shadow data file immediately
                ShadowDataFileManager.getInstance().save();
                // Refresh runs only after a successful write, so the window is not redrawn when
                // the file save throws.
                AnnotationWindow.refresh(window);
            } catch (ShadowDataFileException e1) {
                ErrorLogger.log( strings[2] + e1.getMessage());
                e1.printStackTrace();
            }
            if( !AnnotationWindow.flowFlag) {
                return;
            }
        }
        // result 3: delete the annotation after confirmation
        if( AnnotationDialog.result == 3) {
            String message = StringDecoder.decode( strings[1]);
            if(InfoSource.showConfirm(message, message)) {
                long oldId = AnnotationDialog.getAnnotationId();
                AnnotationsUtils.deleteAnnotation( target.getItem().getUniqueID(), oldId);
                try {
                    // save the shadow data file immediately
                    ShadowDataFileManager.getInstance().save();
                    AnnotationWindow.refresh(window);
                } catch (ShadowDataFileException e1) {
                    ErrorLogger.log( strings[0] + e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Log and prompt texts: index 2 prefixes save failures, index 0 prefixes delete failures, and
     * index 1 is decoded again for the confirmation prompt.
     */
    private static final String[] strings = {decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars(""))};

    private static char[] toScrambledChars(String string) {
        char[] string_chars = string.toCharArray();
        return string_chars;
    }

    /**
     * Rewrites the array in place by XORing each char with one of five fixed values picked by
     * index mod 5, then returns the interned string.
     */
    private static String decodeChars(char[] scrambledChars) {
        char[] scrambledBytes = scrambledChars;
        for(int byte_index = 0; byte_index < scrambledBytes.length; byte_index++) {
            int xor_value;
            switch (byte_index % 5) {
                case 0:
                  xor_value = 44; break;
                case 1:
                  xor_value = 46; break;
                case 2:
                  xor_value = 40; break;
                case 3:
                  xor_value = 111; break;
                default:
                  xor_value = 109; break;
            }
            scrambledBytes[byte_index] = (char) (scrambledBytes[byte_index] ^ xor_value);
        }
      return (new String(scrambledBytes)).intern();
    }
}
