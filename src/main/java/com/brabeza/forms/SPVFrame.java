/*
 * Builds and runs the main window, and holds the program-wide state in static fields that other
 * classes reach through its static methods. The constructor registers the frame and its row view,
 * then lays out the filter, search and date bars, the item table and the rate form. main queues
 * the look and feel, the frame, fonts and the licence check on the event thread in that order. A
 * file is opened through openDataPath and open, which swap the project and refresh the view, form,
 * date range and listeners; dispatch and select bring chosen items into view.
 */
package com.brabeza.forms;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.AnnotatedItem;
import com.brabeza.MainWindow;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window: the filter toolbar, the search, the date range, the results table, the rate entry form and
 * the status line. Started with a project file's path, it opens that project.
 */
public class SPVFrame extends JFrame implements FilterCallback {
    /**
     * Set by the constructor; setState, the cursor methods and dispatch act on it, so they need a
     * frame to have been built.
     */
    public static SPVFrame mainFrame;
    public static PreviewFrame previewFrame;
    /** The results table's rows, which load an item's children. */
    static ParentView itemLoader;
    static boolean toggleMode;
    static boolean stateFlag;

    /**
     * Starts as a project made without a file; open replaces it.
     */
    private static MainWindow project = new MainWindow();
    private static String dataPath;
    private static PageSetupDialog pageSetup;
    /**
     * A daemon timer, so its pending tasks never keep the program from exiting.
     */
    private static final Timer timer = new Timer(true);
    private static final SearchEngine searchEngine = new SearchEngine();
    private static Socket connection;
    /**
     * How many tasks have called beginBusy without a matching endBusy; the wait cursor stays while
     * this is above zero.
     */
    private static int busy;
    /**
     * False adds an asterisk to the title.
     */
    private static boolean saved = true;

    final JTextField searchField = new JTextField(20);
    final JComboBox<String> searchTypeBox = new JComboBox<String>(SearchEngine.TYPES);
    private final ParentView view = new ParentView();
    final ItemTable table = new ItemTable(view);
    private final RepliesLauncher repliesLauncher = new RepliesLauncher();
    private final MainWindowListener stateListener = new InfoSource();

    public SPVFrame() {
        // Set first, so static helpers called while the window is built, such as setState below,
        // find this frame and its row view.
        mainFrame = this;
        itemLoader = view;
        // Gives the table rows from the startup project before the table is shown.
        view.setProject(project);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setJMenuBar(buildMenu());

        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        FilterToolBar filter = new FilterToolBar("Filter", this, view);
        filter.setAlignmentX(LEFT_ALIGNMENT);
        top.add(filter);
        JToolBar search = new JToolBar("Search");
        search.setFloatable(false);
        search.setAlignmentX(LEFT_ALIGNMENT);
        JButton searchButton = new JButton(new SearchAction(this, "Search", null));
        // Enter in the search field presses the Search button.
        searchField.addActionListener(e -> searchButton.doClick());
        search.add(new JLabel("Search "));
        search.add(searchField);
        search.add(searchTypeBox);
        search.add(searchButton);
        top.add(search);
        DateRangePanel dates = new DateRangePanel();
        dates.addMouseListener(dates);
        dates.addMouseMotionListener(dates);
        dates.setAlignmentX(LEFT_ALIGNMENT);
        top.add(dates);
        add(top, BorderLayout.NORTH);

        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int column = table.columnAtPoint(e.getPoint());
                // A click that toggleSelection does not take becomes a cell click, with the view
                // indexes turned into model indexes.
                if (row >= 0 && column >= 0 && !TableActions.toggleSelection(view, table, row, column)) {
                    TableActions.handleCellClick(view, view.convertRow(row), table.convertColumnIndexToModel(column), repliesLauncher, "");
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(e -> {
            // Only the last event of a selection change, with a row chosen, updates the current
            // item.
            if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
                ItemTracker.getInstance().itemChanged(view.getItem(view.convertRow(table.getSelectedRow())));
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new RateEntryPanel(new Dimension(720, 170), 5, 5), BorderLayout.CENTER);
        bottom.add(StatusBar.bar, BorderLayout.SOUTH);
        add(bottom, BorderLayout.SOUTH);
        setState(project.getState());
        setSize(AppContext.getLayoutSettings());
    }

    private JMenuBar buildMenu() {
        JMenu file = new JMenu("File");
        file.add(new SaveDialogOwner(this));
        file.add(item("Save as...", () -> InfoSource.showSaveDialog()));
        file.addSeparator();
        file.add(item("Page setup...", () -> getPageSetup().showDialog(this)));
        file.add(item("Print preview", this::openPreview));
        file.add(item("Settings...", () -> SettingsDialog.showDialog(this)));
        file.addSeparator();
        file.add(item("Exit", () -> System.exit(0)));
        JMenu edit = new JMenu("Item");
        edit.add(item("Annotations...", () -> {
            if (ItemTracker.getInstance().getItem() != null) {
                repliesLauncher.launch(ItemTracker.getInstance().getItem());
            }
        }));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        bar.add(new InfoPanelOwner());
        return bar;
    }

    private static JMenuItem item(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        return item;
    }

    public static void main(String[] args) {
        // These run one after another on the event thread: the look and feel before the frame is
        // built, fonts once mainFrame is set, and the licence check last.
        SwingUtilities.invokeLater(InfoSource::initLookAndFeel);
        SwingUtilities.invokeLater(() -> {
            SPVFrame frame = new SPVFrame();
            frame.setVisible(true);
            if (args.length > 0) {
                // A path that cannot be read becomes null, so nothing is opened and the startup
                // project stays.
                setDataPath(frame.resolveDataPath(args[0]));
                if (getDataPath() != null) {
                    frame.openDataPath();
                }
            }
        });
        SwingUtilities.invokeLater(() -> InfoSource.applyFonts(mainFrame));
        SwingUtilities.invokeLater(() -> checkLicence(true));
    }

    /** The licence check of the start: without a valid licence the program runs as a trial. */
    static void checkLicence(boolean alert) {
        // InfoSource.isAllowed is told whether the install folder is unknown, along with the alert
        // flag; TrialCheck keeps its answer.
        TrialCheck.record(InfoSource.isAllowed(getInstallDir() == null, 0, alert));
        if (TrialCheck.isActive()) {
            ErrorLogger.log(10, "Trial mode");
        }
    }

    /** The path of a readable file, or null after saying why it is not one. */
    String resolveDataPath(String path) {
        File file = new File(path);
        if (file.isFile() && file.canRead()) {
            return file.getAbsolutePath();
        }
        ErrorLogger.logWarning("Cannot read " + path);
        return null;
    }

    void openDataPath() {
        MainWindow opened;
        // The project and its shadow data both load inside the try, so a failure in either logs a
        // warning, and open is not called, which leaves the current project in place.
        try {
            opened = new MainWindow(dataPath);
            ShadowDataFileManager.getInstance().load(dataPath);
        } catch (Exception e) {
            ErrorLogger.logWarning("Cannot open " + dataPath + ": " + e.getMessage());
            return;
        }
        open(opened);
    }

    private void open(MainWindow opened) {
        // project is replaced before the rest, since getActiveProject and setSaved read it;
        // view.setProject then drops the old expansions and ticks before the form, date range and
        // published items are refreshed.
        project = opened;
        view.setProject(opened);
        stateListener.applyState(opened);
        RateEntryPanel.setLedger(opened.getSummary());
        RateEntryPanel.resetForm();
        AnnotatedItem summary = opened.getSummary();
        // The date range becomes the summary item's start and finish before the items are
        // published.
        EventBus.getInstance().setDateRange((Date) summary.getField(AnnotatedItem.START), (Date) summary.getField(AnnotatedItem.FINISH), true);
        EventBus.getInstance().publish(opened.getItems(), true);
        setState(opened.getState());
    }

    public void filterChanged(boolean reset, FilterToolBar toolBar) {
        ErrorLogger.log(10, "Filter sent: " + toolBar.getFilterState().getDescription());
    }

    /** 2: shows an item, 6: shows the date range of a date target, 7: shows found items. */
    static void dispatch(int kind, Object target) {
        // Any other kind is ignored.
        switch (kind) {
            case 2:
                mainFrame.select(List.of((AnnotatedItem) target));
                break;
            case 6:
                DateTarget date = (DateTarget) target;
                EventBus.getInstance().setDateRange(date.start, date.end, true);
                break;
            case 7:
                List<AnnotatedItem> found = ((SearchResultView) target).getItems();
                mainFrame.select(found);
                ErrorLogger.log(10, found.size() + " items found");
                break;
        }
    }

    private void select(List<AnnotatedItem> items) {
        // Every item is revealed before any is selected: each reveal rebuilds and renumbers the
        // rows, so the row numbers read below are final only after the last reveal.
        for (AnnotatedItem item : items) {
            view.reveal(item);
        }
        table.clearSelection();
        for (AnnotatedItem item : items) {
            // Model rows are turned into view rows; the selections add up, and the table scrolls
            // to each item in turn, ending at the last one.
            int row = table.convertRowIndexToView(item.getRow());
            table.addRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    void openPreview() {
        // One preview frame is kept and reused, and each opening starts again at the first page.
        if (previewFrame == null) {
            previewFrame = new PreviewFrame();
        }
        previewFrame.setPageIndex(0);
        previewFrame.layoutPages();
        previewFrame.renderPages();
        previewFrame.setVisible(true);
    }

    static PageSetupDialog getPageSetup() {
        // Made on first use.
        if (pageSetup == null) {
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    static MainWindow getActiveProject() {
        return project;
    }

    static SearchEngine getSearchEngine() {
        return searchEngine;
    }

    static void setState(String state) {
        // The title is SPV - followed by the state, with an asterisk at the end while unsaved.
        mainFrame.setTitle("SPV - " + state + (saved ? "" : " *"));
    }

    /** Ends pending edits in the table, so that they are part of what is saved. */
    static void prepareSave() {
        if (mainFrame.table.isEditing()) {
            mainFrame.table.getCellEditor().stopCellEditing();
        }
    }

    static void setSaved(boolean saved) {
        SPVFrame.saved = saved;
        // The title is redrawn at once, so the asterisk follows the flag.
        setState(project.getState());
    }

    static void setDataPath(String path) {
        dataPath = path;
    }

    static String getDataPath() {
        return dataPath;
    }

    static Timer getTimer() {
        return timer;
    }

    static boolean isLoaded(AnnotatedItem item) {
        return itemLoader.isLoaded(item);
    }

    /** The folder the program was started from, with a separator at its end; null where it cannot be told. */
    static String getInstallDir() {
        try {
            // The parent of the code source location: the folder holding the jar, or the folder
            // above the class output when run from classes; a location that is not a file URI also
            // ends in null.
            return new File(SPVFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent() + File.separator;
        } catch (Exception e) {
            return null;
        }
    }

    static String getLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    NumberFormat getNumberFormat() {
        return NumberFormat.getNumberInstance();
    }

    static void logMessage(String message) {
        ErrorLogger.log(10, message);
    }

    static void beginBusy() {
        // Calls nest: two beginBusy calls and one endBusy leave busy at 1, and the wait cursor
        // stays.
        busy++;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void endBusy() {
        // Never below zero, so an extra endBusy cannot put the counter out of step.
        busy = Math.max(0, busy - 1);
        setDefaultCursor(false);
    }

    static void setHandCursor() {
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /** Back to the arrow: always when forced, else once no work is busy. */
    static void setDefaultCursor(boolean force) {
        if (force || busy == 0) {
            mainFrame.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Connects to the filter server of the server setting (host:port), if one is set. */
    static boolean isConnected() {
        // A setting such as host:4000 splits into host and port; only a value that splits into
        // exactly two parts is used.
        String[] address = AppContext.serverSetting().get().split(":");
        // The socket is made once and then reused; after a failure it stays null and the next call
        // tries again.
        if (connection == null && address.length == 2) {
            try {
                connection = new Socket(address[0], Integer.parseInt(address[1]));
            } catch (IOException | NumberFormatException e) {
                ErrorLogger.warn("Cannot connect to " + AppContext.serverSetting().get() + ": " + e.getMessage());
            }
        }
        return connection != null && !connection.isClosed();
    }

    static void sendRequest(FilterRequest request) {
        try {
            // Needs the connection that isConnected made; the writer flushes on println, so the
            // request's text goes out at once.
            new PrintWriter(connection.getOutputStream(), true).println(request);
        } catch (IOException e) {
            ErrorLogger.warn(e.getMessage());
        }
    }
}
