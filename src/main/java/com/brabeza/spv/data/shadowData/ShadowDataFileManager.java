/*
 * Keeps one process-wide store of annotations, keyed by item id, and moves it to and from an XML
 * file beside the project. load must run before save, because load sets the file path and resets
 * the id counter; save then writes the whole store over that file. Callers add, replace and remove
 * annotations by editing the lists that getAnnotations returns. nextId gives each new annotation a
 * number above every id read or issued since the last load.
 */
package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The annotations of the open project, kept in a file beside it: the project's path with ".notes" added.
 */
public class ShadowDataFileManager {
    private static final ShadowDataFileManager instance = new ShadowDataFileManager();

    /**
     * A TreeMap, so save writes the items in ascending id order.
     */
    private final Map<Integer, List<Annotation>> annotations = new TreeMap<Integer, List<Annotation>>();
    private String path;
    private long lastId;

    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    /** Reads the annotations of the project at projectPath; a project without a file has none. */
    public void load(String projectPath) throws IOException, JDOMException {
        annotations.clear();
        lastId = 0;
        path = projectPath + ".notes";
        if (!new File(path).exists()) {
            return;
        }
        for (Object o : new SAXBuilder().build(new File(path)).getRootElement().getChildren("annotation")) {
            Element e = (Element) o;
            long id = Long.parseLong(e.getAttributeValue("id"));
            // Keeps the largest id seen: with ids 3 and 7 in the file, the next new annotation
            // gets 8.
            lastId = Math.max(lastId, id);
            getAnnotations(Integer.parseInt(e.getAttributeValue("item")))
                    .add(new Annotation(id, e.getAttributeValue("icon"), e.getText()));
        }
    }

    public void save() throws ShadowDataFileException {
        Element root = new Element("annotations");
        for (Map.Entry<Integer, List<Annotation>> entry : annotations.entrySet()) {
            for (Annotation a : entry.getValue()) {
                root.addContent(new Element("annotation").setAttribute("item", entry.getKey().toString())
                        .setAttribute("id", String.valueOf(a.getId())).setAttribute("icon", a.getIconName()).setText(a.getText()));
            }
        }
        try (Writer writer = new FileWriter(path)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), writer);
        } catch (IOException e) {
            throw new ShadowDataFileException(path, e);
        }
    }

    public List<Annotation> getAnnotations(int uniqueId) {
        // Creates and stores an empty list for an unknown item, so edits to the returned list stay
        // in the store and reach the next save.
        return annotations.computeIfAbsent(uniqueId, k -> new ArrayList<Annotation>());
    }

    long nextId() {
        return ++lastId;
    }
}
