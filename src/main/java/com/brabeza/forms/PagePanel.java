/*
 * Paints a preview of one page: a white rectangle the size of the paper from SPVFrame's page
 * setup, with a light grey 20-pixel margin around it, into which a PrintSource draws its current
 * page. Both sizing and painting read the page setup at call time, so a change of paper size
 * appears at the next layout or repaint. The preferred, minimum and maximum sizes all return the
 * same value, which fixes the panel at the paper size plus margins.
 */
package com.brabeza.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PagePanel extends JPanel {
    PrintSource printable = null;

    public PagePanel(PrintSource printable) {
        this.printable = printable;

        setOpaque(true);
        setDoubleBuffered(false);
    }

    public Dimension getPreferredSize() {

        PageSetupDialog pageSetup = SPVFrame.getPageSetup();

        double pw = pageSetup.getPaperWidth();
        double ph = pageSetup.getPaperHeight();
        // The margin is 20 pixels on each side, so paper of 600 by 800 gives a 640 by 840 panel;
        // fractional sizes are truncated.
        return new Dimension(40 + (int) pw, 40 + (int) ph);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    protected synchronized void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        super.paintComponent(g2d);

        // super.paintComponent has already filled the panel with the colour set before this call,
        // so this colour is used from the next repaint onward.
        this.setBackground(Color.LIGHT_GRAY);

        PageSetupDialog pageSetup = SPVFrame.getPageSetup();
        double pw = pageSetup.getPaperWidth();
        double ph = pageSetup.getPaperHeight();

        // Draw a white rectangle to represent the page
        g2d.setPaint(Color.WHITE);
        g2d.fillRect(20, 20, (int) pw, (int) ph);

        // Set the clip to limit any drawing within the page area
        g2d.setClip(20, 20, (int) pw, (int) ph);

        // Translate 0,0 to the top-left corner of the page
        g2d.translate(20, 20);

        // The page index is taken from the source itself, so the preview shows whichever page the
        // source currently reports.
        int pageIndex = printable.getPageIndex();

        // Make the call into client code to do some printing
        try {
            // A null PageFormat is passed, so print gets only the graphics and the page index;
            // thanks to the translate and clip above, it draws in page coordinates and cannot
            // paint over the margin.
            printable.print(g2d, null, pageIndex);
        }
        catch (PrinterException e) {
            // A PrinterException is only logged as a warning, and whatever was drawn before it
            // stays on the page.
            ErrorLogger.warn(StringDecoder.decode(errorPrefix) + e.toString());
        }

        // Translate back
        g2d.translate(-20, -20);
    }

    /**
     * The new source is used at the next repaint, since nothing here requests one.
     */
    public void setPrintable(PrintSource pr) {
        printable = pr;
    }

    private static final String errorPrefix = sd("");

    // Decodes an XOR-obfuscated string literal
    private static String sd(String string) {
        char[] arr = string.toCharArray();

        for (int i = 0, arr_length = arr.length; i < arr_length; i++) {
            char a;
            switch (i % 5) {
                case 0: a = 63;
                    break;
                case 1: a = 97;
                    break;
                case 2: a = 82;
                    break;
                case 3: a = 84;
                    break;
                default:
                    a = 10;
                    break;
            }
            arr[i] ^= a;
        }

        return new String(arr).intern();
    }
}
