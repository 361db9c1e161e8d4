/*
 * Holds an open project and reads it from, and writes it to, the XML file described below using
 * JDOM. Loading rebuilds the outline from the level numbers: a stack of open items gives each new
 * item its parent. Loading also computes a summary item that spans the earliest start to the
 * latest finish. save writes the same attributes back, with items in list order, so reloading
 * rebuilds the same tree.
 */
package com.brabeza;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.brabeza.forms.DateFormats;

/**
 * The open project as the main window shows it: its title, its items in outline order and the
 * settings the file states. One XML file holds it:
 * {@code <project title=".." firstDayOfWeek="2" dateFormat="DD_MM_YYYY" excluded="3,4" distOnly="false">}
 * with {@code <baseline name=".."/>} and
 * {@code <item id="1" name=".." level="1" start="2026-01-05" finish="2026-01-09" resource=".." identifier=".." link=".." linkSuffix=".."/>}.
 */
public class MainWindow {
    /**
     * The file always stores dates in this fixed pattern, apart from the display format the
     * project states.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Static, so one font name is shared by every project.
     */
    private static String fontName;

    private String title = "Untitled";
    private final List<AnnotatedItem> items = new ArrayList<AnnotatedItem>();
    private final LinkedList<String> baselines = new LinkedList<String>();
    /**
     * The default comes from the default locale's calendar and is replaced when the file states a
     * value.
     */
    private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private FormatInfo formatInfo = FormatInfo.DD_MM_YYYY;
    private final ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private boolean distOnly;
    private AnnotatedItem summary = new AnnotatedItem(0, title, 0, new Date(), new Date(), "", null);

    /** A project without items, as the program starts. */
    public MainWindow() {
    }

    /**
     * An item without a numeric id fails here with NumberFormatException, and a start or finish
     * that does not match yyyy-MM-dd fails with ParseException.
     */
    public MainWindow(String path) throws IOException, JDOMException, ParseException {
        Element root = new SAXBuilder().build(new File(path)).getRootElement();
        SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
        // Without a title attribute, the file's name is the title.
        title = root.getAttributeValue("title", new File(path).getName());
        firstDayOfWeek = Integer.parseInt(root.getAttributeValue("firstDayOfWeek", String.valueOf(firstDayOfWeek)));
        // The value must be a FormatInfo constant name; any other text makes valueOf throw
        // IllegalArgumentException.
        formatInfo = FormatInfo.valueOf(root.getAttributeValue("dateFormat", formatInfo.name()));
        // The text is split on commas. Blank pieces are skipped, so an empty attribute or "3,,4"
        // works, and each piece is trimmed before it is parsed.
        for (String id : root.getAttributeValue("excluded", "").split(",")) {
            if (!id.trim().isEmpty()) {
                excludedIds.add(Integer.valueOf(id.trim()));
            }
        }
        // A missing attribute gives null, which parseBoolean reads as false.
        distOnly = Boolean.parseBoolean(root.getAttributeValue("distOnly"));
        for (Object o : root.getChildren("baseline")) {
            baselines.add(((Element) o).getAttributeValue("name"));
        }
        Date first = null;
        Date last = null;
        LinkedList<AnnotatedItem> outline = new LinkedList<AnnotatedItem>();
        for (Object o : root.getChildren("item")) {
            Element e = (Element) o;
            int level = Integer.parseInt(e.getAttributeValue("level", "1"));
            // Items of the same or a deeper level are popped, so the last item left is the nearest
            // earlier item with a lower level, and that item is the parent. For levels 1, 2, 3, 2,
            // the fourth item pops the level-3 and level-2 items and gets the level-1 item as its
            // parent.
            while (!outline.isEmpty() && (Integer) outline.getLast().getField(AnnotatedItem.LEVEL) >= level) {
                outline.removeLast();
            }
            AnnotatedItem item = new AnnotatedItem(Integer.parseInt(e.getAttributeValue("id")), e.getAttributeValue("name", ""),
                    level, dates.parse(e.getAttributeValue("start")), dates.parse(e.getAttributeValue("finish")),
                    e.getAttributeValue("resource", ""), outline.isEmpty() ? null : outline.getLast());
            item.setAttribute(AnnotatedItem.IDENTIFIER, e.getAttributeValue("identifier", ""));
            item.setAttribute(AnnotatedItem.LINK, e.getAttributeValue("link", ""));
            item.setAttribute(AnnotatedItem.LINK_SUFFIX, e.getAttributeValue("linkSuffix", ""));
            // The item is pushed only after it is made, so deeper items that follow can take it as
            // their parent.
            outline.add(item);
            items.add(item);
            Date start = (Date) item.getField(AnnotatedItem.START);
            Date finish = (Date) item.getField(AnnotatedItem.FINISH);
            // These keep running extremes for the summary: the earliest start and the latest
            // finish over all items.
            first = first == null || start.before(first) ? start : first;
            last = last == null || finish.after(last) ? finish : last;
        }
        Date today = new Date();
        // A project without items gets a summary from now to now.
        summary = new AnnotatedItem(0, title, 0, first == null ? today : first, last == null ? today : last, "", null);
    }

    public void save(String path) throws SaveException {
        SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
        Element root = new Element("project");
        root.setAttribute("title", title);
        root.setAttribute("firstDayOfWeek", String.valueOf(firstDayOfWeek));
        root.setAttribute("dateFormat", formatInfo.name());
        StringBuilder excluded = new StringBuilder();
        for (Integer id : excludedIds) {
            // Commas go only between IDs, giving "3,4", which the constructor splits again.
            excluded.append(excluded.length() > 0 ? "," : "").append(id);
        }
        root.setAttribute("excluded", excluded.toString());
        root.setAttribute("distOnly", String.valueOf(distOnly));
        for (String baseline : baselines) {
            root.addContent(new Element("baseline").setAttribute("name", baseline));
        }
        // Items are written in list order with their levels, which is the order the loader needs
        // to rebuild parents.
        for (AnnotatedItem item : items) {
            Element e = new Element("item");
            e.setAttribute("id", String.valueOf(item.getUniqueID()));
            e.setAttribute("name", (String) item.getField(AnnotatedItem.NAME));
            e.setAttribute("level", String.valueOf(item.getField(AnnotatedItem.LEVEL)));
            e.setAttribute("start", dates.format((Date) item.getField(AnnotatedItem.START)));
            e.setAttribute("finish", dates.format((Date) item.getField(AnnotatedItem.FINISH)));
            e.setAttribute("resource", item.getResourceName());
            e.setAttribute("identifier", (String) item.getAttribute(AnnotatedItem.IDENTIFIER));
            e.setAttribute("link", (String) item.getAttribute(AnnotatedItem.LINK));
            e.setAttribute("linkSuffix", (String) item.getAttribute(AnnotatedItem.LINK_SUFFIX));
            root.addContent(e);
        }
        try (Writer writer = new FileWriter(path)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), writer);
        } catch (IOException e) {
            // The path becomes the message, and the IOException is kept as the cause.
            throw new SaveException(path, e);
        }
    }

    public String getTitle() {
        return title;
    }

    /** What the window's title says of the project. */
    public String getState() {
        return title + " (" + items.size() + " items)";
    }

    public List<AnnotatedItem> getItems() {
        return items;
    }

    /** The project as one item, from its first start to its last finish. */
    public AnnotatedItem getSummary() {
        return summary;
    }

    /** One entry for each resource the items name. */
    public LinkedList<ResultEntry> getResults() {
        LinkedList<ResultEntry> results = new LinkedList<ResultEntry>();
        // Only the first item of each resource name is kept, in order of first appearance. For
        // resources A, B, A the result is the first A item and the B item.
        for (AnnotatedItem item : items) {
            if (results.stream().noneMatch(r -> r.getResourceName().equals(item.getResourceName()))) {
                results.add(item);
            }
        }
        return results;
    }

    public LinkedList<String> getBaselines() {
        return baselines;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public FormatInfo getFormatInfo() {
        return formatInfo;
    }

    public ArrayList<Integer> getExcludedIds() {
        return excludedIds;
    }

    public boolean isDistOnly() {
        return distOnly;
    }

    /** The filter criteria as text, in the program's date format; {@link DateRange#parse} reads it back. */
    public String describeRanges(List<DateRange> ranges) {
        List<String> parts = new ArrayList<String>();
        for (DateRange range : ranges) {
            // Each criterion is formatted with the program's current date format, the same one
            // parse uses to read it back.
            parts.add(range.describe(DateFormats.getFormat()));
        }
        // The parts are joined with "; ", the separator that parse splits on. An empty list gives
        // an empty string, which parse reads back as one IS_ANY_VALUE criterion.
        return String.join("; ", parts);
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public static String getFontName() {
        return fontName;
    }
}
