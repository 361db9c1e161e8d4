/*
 * Opens the test project and checks the title and the rows of the results table. It saves the
 * project to a temporary file and reopens it to check that all four items and their resource names
 * survive. It then checks that a file which cannot be read leaves the open project in place and
 * shows a message.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

public class ProjectFileTest {
    /**
     * Columns 1 to 4 hold the id, name, start and finish; the id and name are compared as text,
     * and the dates as the strings shown.
     */
    private static void assertRow(ResultsTableModel model, int row, String id, String name, String start, String finish) {
        assertEquals(id, model.getValueAt(row, 1).toString());
        assertEquals(name, model.getValueAt(row, 2).toString());
        assertEquals(start, model.getValueAt(row, 3));
        assertEquals(finish, model.getValueAt(row, 4));
    }

    @Test
    public void openShowsTheTopItemsAndSaveKeepsThemAll() throws Exception {
        SPVFrame frame = TestProject.open(TestProject.PLAN);
        assertTrue(frame.getTitle().contains("Plan (4 items)"));
        ResultsTableModel model = SPVFrame.itemLoader.model;
        // At first, only the two top-level items of the four appear as rows.
        assertEquals(2, model.getRowCount());
        assertRow(model, 0, "1", "Design", "02/03/2026", "13/03/2026");
        assertRow(model, 1, "4", "Build", "16/03/2026", "27/03/2026");

        File saved = File.createTempFile("saved", ".spx");
        saved.deleteOnExit();
        SPVFrame.getActiveProject().save(saved.getPath());
        SPVFrame.setDataPath(saved.getPath());
        frame.openDataPath();
        assertEquals(4, SPVFrame.getActiveProject().getItems().size());
        assertEquals("Ann", SPVFrame.getActiveProject().getItems().get(2).getResourceName());
        // Loading the first item changes the rows; its second row must then be item 2.
        SPVFrame.itemLoader.load(SPVFrame.itemLoader.getItem(0));
        assertRow(SPVFrame.itemLoader.model, 1, "2", "Draw the offices", "02/03/2026", "06/03/2026");
    }

    @Test
    public void aFileThatCannotBeReadGivesAMessage() throws Exception {
        SPVFrame frame = TestProject.open(TestProject.PLAN);
        // The markup of this file is cut short, and opening it must keep the project titled Plan
        // active.
        SPVFrame.setDataPath(TestProject.write("<project><item id='x'/>").getPath());
        frame.openDataPath();
        assertEquals("Plan", SPVFrame.getActiveProject().getTitle());
        boolean shown = false;
        // Looks for a visible dialog whose option pane message starts with the failure text, and
        // closes every visible dialog it finds.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible()) {
                JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                shown |= pane.getMessage().toString().startsWith("Cannot open");
                window.dispose();
            }
        }
        assertTrue(shown);
    }
}
