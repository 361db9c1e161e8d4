/*
 * Prints the main window's current rows as pages of fixed-height lines. Font size, lines per page
 * and page count are worked out anew from the page setup on each call, so they follow changes to
 * scale or margins; print then draws its share of rows under an optional title line and border.
 */
package com.brabeza.forms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.AnnotatedItem;
import com.brabeza.MainWindow;

/**
 * One page of the results table's items, laid out with the page setup's margins, scale, headers and border.
 */
public class PrintSource implements Printable {
    /**
     * The page this source stands for; print takes its page from its argument instead.
     */
    private final int pageIndex;

    public PrintSource(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    private static List<AnnotatedItem> rows() {
        // Before the main window sets itemLoader there are no rows, which still makes one page.
        return SPVFrame.itemLoader == null ? new ArrayList<AnnotatedItem>() : ReportData.getItems(SPVFrame.itemLoader);
    }

    private static Font font() {
        String name = MainWindow.getFontName() != null ? MainWindow.getFontName() : Font.SANS_SERIF;
        PageSetupDialog setup = SPVFrame.getPageSetup();
        // A scale of zero or below counts as 100%; at 150% the font is 15 points, and the size
        // never drops below 1.
        int percent = setup.getScalePercent() > 0 ? setup.getScalePercent() : 100;
        return new Font(name, Font.PLAIN, Math.max(1, 10 * percent / 100));
    }

    private static int linesPerPage() {
        PageSetupDialog setup = SPVFrame.getPageSetup();
        // Each line is the font size plus 4 points, and headers take two lines: a height of 700 at
        // 10 points gives 700/14 = 50 lines, or 48 with headers.
        int lines = (int) (setup.getImageableHeight() / (font().getSize() + 4)) - (setup.isShowHeaders() ? 2 : 0);
        return Math.max(1, lines);
    }

    public static int getPageCount() {
        int lines = linesPerPage();
        // Rounds up: 100 rows at 48 lines give (100+47)/48 = 3 pages, and no rows still give one
        // page.
        return Math.max(1, (rows().size() + lines - 1) / lines);
    }

    public int print(Graphics graphics, PageFormat format, int page) throws PrinterException {
        if (page >= getPageCount()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g = (Graphics2D) graphics;
        PageSetupDialog setup = SPVFrame.getPageSetup();
        int left = (int) setup.getMarginLeft();
        int top = (int) setup.getMarginTop();
        int width = (int) setup.getImageableWidth();
        int height = (int) setup.getImageableHeight();
        Font font = font();
        g.setFont(font);
        g.setColor(Color.BLACK);
        // The clip keeps text out of the margins; the border is one pixel smaller so it stays
        // inside the clip.
        g.clipRect(left, top, width, height);
        if (setup.isPageBorder()) {
            g.drawRect(left, top, width - 1, height - 1);
        }
        int line = font.getSize() + 4;
        // drawString places text by its baseline, so the first line sits one line height below the
        // top.
        int y = top + line;
        if (setup.isShowHeaders()) {
            MainWindow project = SPVFrame.getActiveProject();
            g.drawString((project == null ? "" : project.getTitle()) + "  " + (page + 1) + "/" + getPageCount(), left + 4, y);
            y += 2 * line;
        }
        List<AnnotatedItem> rows = rows();
        int lines = linesPerPage();
        // Page 2 at 48 lines draws rows 96 to 143, or fewer where the list ends first.
        for (int i = page * lines; i < Math.min(rows.size(), (page + 1) * lines); i++, y += line) {
            AnnotatedItem item = rows.get(i);
            // Names are indented 10 points per outline level, and the dates sit 150 points left of
            // the right edge.
            int indent = 10 * (Integer) item.getField(AnnotatedItem.LEVEL);
            g.drawString(item.getUniqueID() + "", left + 4, y);
            g.drawString(item.getField(AnnotatedItem.NAME).toString(), left + 40 + indent, y);
            g.drawString(DateFormats.format((Date) item.getField(AnnotatedItem.START)) + "  "
                    + DateFormats.format((Date) item.getField(AnnotatedItem.FINISH)), left + width - 150, y);
        }
        return PAGE_EXISTS;
    }
}
