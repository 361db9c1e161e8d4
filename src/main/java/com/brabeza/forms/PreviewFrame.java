/*
 * Stacks one page panel per printable page in a scrolling column: setPageIndex picks the first
 * page, layoutPages rebuilds the panels from it up to PrintSource's page count, and renderPages
 * repaints them.
 */
package com.brabeza.forms;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The print preview: the pages from a first page on, one below the other.
 */
public class PreviewFrame extends JFrame {
    private final JPanel pages = new JPanel();
    private int pageIndex;

    PreviewFrame() {
        super("Print preview");
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        getContentPane().add(new JScrollPane(pages));
        setSize(700, 800);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void layoutPages() {
        // Old panels go first, and revalidate then lays out the new set.
        pages.removeAll();
        for (int i = pageIndex; i < PrintSource.getPageCount(); i++) {
            pages.add(new PagePanel(new PrintSource(i)));
        }
        pages.revalidate();
    }

    public void renderPages() {
        pages.repaint();
    }
}
