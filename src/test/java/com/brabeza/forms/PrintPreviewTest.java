/*
 * Builds a 50-item project, opens its print preview and checks that the rows fill two pages, with
 * the first page carrying far more ink than the second.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class PrintPreviewTest {
    /** The dark pixels of a painted page: its text and lines. */
    private static int ink(PagePanel page) {
        page.setSize(page.getPreferredSize());
        BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        page.paint(image.createGraphics());
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Counts a pixel as dark when its blue channel, the low byte of the RGB value, is
                // below 128.
                dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    public void thePreviewSplitsTheRowsIntoPages() throws Exception {
        StringBuilder xml = new StringBuilder("<project title='Long'>");
        for (int i = 1; i <= 50; i++) {
            xml.append("<item id='" + i + "' name='Task " + i + "' level='1' start='2026-03-02' finish='2026-03-13'/>");
        }
        TestProject.open(xml.append("</project>").toString()).openPreview();
        List<PagePanel> pages = TestProject.find(SPVFrame.previewFrame.getContentPane(), PagePanel.class);
        SPVFrame.previewFrame.dispose();
        assertEquals(2, pages.size());
        // The first page must hold more than twice the dark pixels of the second, so the rows are
        // not split evenly between the pages.
        assertTrue(ink(pages.get(0)) > 2 * ink(pages.get(1)));
    }
}
