/*
 * Drives the page setup dialog through its OK, Apply and Cancel listeners. It checks what reaches
 * the settings and what the dialog shows when it is opened again. The OK test reads the settings
 * file under the user's home directory, where lengths are stored in points: the left margin of 1.5
 * is stored as 108.0, which is 72 times as much.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JTextField;

import org.junit.Test;

public class PageSetupTest {
    /**
     * The first test's second call discards the result and reads the dialog it already holds, so
     * it relies on getPageSetup returning that same dialog.
     */
    private static PageSetupDialog show() {
        PageSetupDialog dialog = SPVFrame.getPageSetup();
        dialog.showDialog(TestProject.frame());
        return dialog;
    }

    @Test
    public void okStoresTheFormAndTheValuesComeBack() throws Exception {
        // Resets the paper size so that the stored width, 792.0 with landscape selected, does not
        // depend on earlier runs.
        AppContext.paperWidthSetting().reset();
        AppContext.paperHeightSetting().reset();
        PageSetupDialog dialog = show();
        dialog.marginLeftField.setText("1.5");
        dialog.marginTopField.setText("0.5");
        dialog.marginRightField.setText("1");
        dialog.marginBottomField.setText("2");
        dialog.landscapeButton.setSelected(true);
        dialog.percentButton.setSelected(true);
        dialog.scaleField.setText("80");
        dialog.headersCheck.setSelected(false);
        dialog.flagCheck.setSelected(true);
        new OkButtonListener(dialog).actionPerformed(null);

        Properties stored = new Properties();
        stored.load(new FileInputStream(new File(System.getProperty("user.home"), ".spv/settings.properties")));
        assertEquals("108.0", stored.getProperty("page.left"));
        assertEquals("792.0", stored.getProperty("page.width"));
        // With the width stored as 792.0, the value 432.0 matches a 612-point landscape height
        // less 36 and 144 points for the top margin of 0.5 and the bottom margin of 2.
        assertEquals("432.0", stored.getProperty("page.imageableHeight"));
        assertEquals("80", stored.getProperty("page.scalePercent"));

        show();
        assertEquals("1.5", dialog.marginLeftField.getText());
        assertEquals("0.5", dialog.marginTopField.getText());
        assertEquals("1", dialog.marginRightField.getText());
        assertEquals("2", dialog.marginBottomField.getText());
        assertTrue(dialog.landscapeButton.isSelected());
        assertEquals("80", dialog.scaleField.getText());
        assertFalse(dialog.headersCheck.isSelected());
        assertTrue(dialog.flagCheck.isSelected());
        new CancelButtonListener(dialog).actionPerformed(null);
    }

    @Test
    public void aMarginThatIsNoNumberStoresNothing() {
        PageSetupDialog dialog = show();
        // When the left margin does not parse as a number, Apply leaves the stored left margin as
        // it was.
        double left = AppContext.marginLeftSetting().get();
        dialog.marginLeftField.setText("wide");
        new ApplyButtonListener(dialog).actionPerformed(null);
        assertEquals(left, AppContext.marginLeftSetting().get(), 0);
        new CancelButtonListener(dialog).actionPerformed(null);
    }

    @Test
    public void aStoredPresetThatIsNotOfferedIsNotSelected() {
        // Stores preset index 0 before showing the dialog and resets it afterwards; for that
        // stored index the preset list must select nothing, which is -1.
        AppContext.presetIndexSetting().set(0);
        PageSetupDialog dialog = show();
        AppContext.presetIndexSetting().reset();
        assertEquals(-1, dialog.presetCombo.getSelectedIndex());
        new CancelButtonListener(dialog).actionPerformed(null);
    }

    @Test
    public void theScaleAcceptsOneToAHundred() {
        // Only whole numbers from 1 to 100 pass: 100 is accepted, while 0 and 1.5 are refused.
        RangeVerifier verifier = new RangeVerifier(1, 100);
        assertTrue(verifier.verify(new JTextField("100")));
        assertFalse(verifier.verify(new JTextField("0")));
        assertFalse(verifier.verify(new JTextField("1.5")));
    }
}
