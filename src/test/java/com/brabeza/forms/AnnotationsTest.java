/*
 * Drives annotations through the shared manager. Two new notes on one item are saved, reloaded and
 * found in order. The first note is then replaced by its id and the second deleted, and a further
 * save and load leaves one note with the new text and icon.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Test;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

public class AnnotationsTest {
    @Test
    public void annotationsAreSavedReplacedDeletedAndReadBack() throws Exception {
        File project = TestProject.write(TestProject.PLAN);
        // Deletes the notes file that the saves create beside the temporary project when the JVM
        // exits.
        new File(project.getPath() + ".notes").deleteOnExit();
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        manager.load(project.getPath());
        AnnotationsUtils.saveAnnotation("flag.png", "Ask Ann", 2, 0);
        AnnotationsUtils.saveAnnotation("star.png", "Order chairs", 2, 0);
        manager.save();
        manager.load(project.getPath());
        List<Annotation> notes = manager.getAnnotations(2);
        assertEquals(2, notes.size());
        assertEquals("Ask Ann", notes.get(0).getText());

        // An oldId other than 0 replaces the note in place and keeps the id that the reload gave
        // it.
        AnnotationsUtils.saveAnnotation("flag.png", "Ann said yes", 2, notes.get(0).getId());
        AnnotationsUtils.deleteAnnotation(2, notes.get(1).getId());
        manager.save();
        manager.load(project.getPath());
        notes = manager.getAnnotations(2);
        assertEquals(1, notes.size());
        assertEquals("Ann said yes", notes.get(0).getText());
        assertEquals("flag.png", notes.get(0).getIconName());
    }
}
