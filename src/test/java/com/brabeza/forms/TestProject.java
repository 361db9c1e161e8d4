/*
 * Builds projects on disk and opens them in one shared main window. open writes the XML to a
 * temporary .spx file, points the data path at that file, and loads it into the frame that frame()
 * creates on first use. Later calls reload data into that same window. find gathers components of
 * a given type from a container tree.
 */
package com.brabeza.forms;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens project files in one main window, as the start does with its argument.
 */
class TestProject {
    /**
     * Item 1 is a level-1 parent whose level-2 children, items 2 and 3, follow it. Item 4 is a
     * second level-1 item with no children.
     */
    static final String PLAN = "<project title='Plan' firstDayOfWeek='2'><baseline name='First plan'/>"
            + "<item id='1' name='Design' level='1' start='2026-03-02' finish='2026-03-13' resource='Ann' link='https://example.org/design'/>"
            + "<item id='2' name='Draw the offices' level='2' start='2026-03-02' finish='2026-03-06' resource='Bob'/>"
            + "<item id='3' name='Draw the hall' level='2' start='2026-03-09' finish='2026-03-13' resource='Ann'/>"
            + "<item id='4' name='Build' level='1' start='2026-03-16' finish='2026-03-27' resource='Carla'/></project>";

    static SPVFrame frame() {
        if (SPVFrame.mainFrame == null) {
            // The constructor is relied on to set mainFrame, because its result is not kept here.
            new SPVFrame();
        }
        return SPVFrame.mainFrame;
    }

    static File write(String xml) throws IOException {
        File file = File.createTempFile("plan", ".spx");
        // Temporary files are deleted when the JVM exits, not after each case.
        file.deleteOnExit();
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        return file;
    }

    static SPVFrame open(String xml) throws IOException {
        SPVFrame frame = frame();
        // The data path has to be set before openDataPath, which loads from it.
        SPVFrame.setDataPath(frame.resolveDataPath(write(xml).getPath()));
        frame.openDataPath();
        return frame;
    }

    /** The components of a type in a container, in the order they are laid out. */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            // The search is depth-first: a matching container is added before any matches nested
            // inside it.
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }
}
