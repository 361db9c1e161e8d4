/*
 * Covers the support information text, the help menu item and a colour highlighter. The opener
 * tests read the file named by the OPENED_FILE environment variable. They delete that file first,
 * so whatever they find was written by the action under test.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;

public class InfoTest {
    @Test
    public void supportInformationReachesTheOpener() throws Exception {
        // The formatted info is URL-encoded, so it is decoded before searching for the Java
        // version and for the licence path marked as missing.
        String info = URLDecoder.decode(InfoFormatter.formatInfo("/nowhere/licence"), StandardCharsets.UTF_8);
        assertTrue(info.contains("java=" + System.getProperty("java.version")));
        assertTrue(info.contains("licence=/nowhere/licence (missing)"));
        File opened = new File(System.getenv("OPENED_FILE"));
        opened.delete();
        new CopyInfoAction(null).actionPerformed(null);
        // The single line written is the info formatted for the default data path.
        assertEquals(InfoFormatter.formatInfo(InfoSource.getDefaultDataPath()), Files.readAllLines(opened.toPath()).get(0));
    }

    @Test
    public void helpHandsItsPageToTheOpener() throws Exception {
        File opened = new File(System.getenv("OPENED_FILE"));
        opened.delete();
        TestProject.frame().getJMenuBar().getMenu(2).getItem(0).doClick();
        assertEquals(Arrays.asList(""), Files.readAllLines(opened.toPath()));
    }

    @Test
    public void theHighlighterPaintsInItsColour() throws Exception {
        JTextField field = new JTextField("highlighted text");
        field.setSize(200, 30);
        ColorHighlighter highlighter = new ColorHighlighter(Color.RED);
        field.setHighlighter(highlighter);
        highlighter.addColorHighlight(0, 11);
        BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
        field.paint(image.createGraphics());
        // Samples the pixel just below the top of the second character's box, which lies inside
        // the highlighted span from 0 to 11.
        Rectangle first = field.modelToView2D(1).getBounds();
        assertEquals(Color.RED.getRGB(), image.getRGB(first.x, first.y + 1));
        // The highlighter must reject turning layered highlights off by throwing
        // IllegalArgumentException; reaching the throw fails the test.
        try {
            highlighter.setDrawsLayeredHighlights(false);
            throw new AssertionError("layered highlights cannot be turned off");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theBaseNameIsTheNameAfterTheLastSeparator() {
        // Only the part after the last File.separator is kept.
        assertEquals("plan.spx", InfoSource.getBaseName("projects" + File.separator + "plan.spx"));
        assertEquals("", InfoSource.getBaseName("plan.spx"));
    }
}
