package com.brabeza.spv.data.shadowData;

import java.util.List;

/**
 * Adds, replaces and deletes the annotations of an item in the open project's shadow data.
 */
public class AnnotationsUtils {
    /** Stores a new annotation when oldId is 0, else replaces the one with that id. */
    public static void saveAnnotation(String iconName, String text, int uniqueId, long oldId) {
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        List<Annotation> annotations = manager.getAnnotations(uniqueId);
        if (oldId == 0) {
            // Takes a fresh id from the manager.
            annotations.add(new Annotation(manager.nextId(), iconName, text));
            return;
        }
        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i).getId() == oldId) {
                // Keeps the id and the position; an unknown oldId changes nothing.
                annotations.set(i, new Annotation(oldId, iconName, text));
            }
        }
    }

    public static void deleteAnnotation(Integer uniqueId, long id) {
        // Every annotation with that id is removed; an unknown id changes nothing.
        ShadowDataFileManager.getInstance().getAnnotations(uniqueId).removeIf(a -> a.getId() == id);
    }
}
