/*
 * One task of a project: its fixed fields, its editable text attributes and its place in the
 * outline tree. The constructor stores the fields in a map and, when a parent is given, adds the
 * new item to that parent's children, so the tree exists as soon as the items are made in outline
 * order. Fields are read by key with getField; attributes are read with getAttribute, except the
 * state, which is worked out from the dates at each call.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One item (task) of a project, with its fields, its attributes and its place in the outline.
 */
public class AnnotatedItem implements ResultEntry {
    /**
     * Keys into the fields map: name, start, finish, level and ID. Identifier, link and link
     * suffix are keys into the attributes map, and the state is computed rather than stored.
     */
    public static final int NAME = 1;
    public static final int START = 2;
    public static final int FINISH = 3;
    public static final int LEVEL = 8;
    public static final int ID = 181;
    public static final int IDENTIFIER = 6;
    public static final int STATE = 7;
    public static final int LINK = 186;
    public static final int LINK_SUFFIX = 187;

    /**
     * Filled only by the constructor. It holds an Integer for ID and level, a String for the name
     * and a Date for start and finish.
     */
    private final Map<Integer, Object> fields = new HashMap<Integer, Object>();
    private final Map<Integer, String> attributes = new HashMap<Integer, String>();
    private final String resource;
    private final AnnotatedItem parent;
    private final List<AnnotatedItem> children = new ArrayList<AnnotatedItem>();
    /**
     * Stays -1 until a caller assigns a row with setRow.
     */
    private int row = -1;

    public AnnotatedItem(int id, String name, int level, Date start, Date finish, String resource, AnnotatedItem parent) {
        fields.put(ID, id);
        fields.put(NAME, name);
        fields.put(LEVEL, level);
        fields.put(START, start);
        fields.put(FINISH, finish);
        this.resource = resource;
        this.parent = parent;
        // This is how a parent learns of its children; hasChildren depends on it.
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public Object getField(int field) {
        return fields.get(field);
    }

    /** The state is where the item stands today: planned, running or finished. */
    public Object getAttribute(int attribute) {
        // The state is compared with the clock at each call. Before start gives planned and after
        // finish gives finished; any moment from start to finish, both included, gives running.
        if (attribute == STATE) {
            Date now = new Date();
            return now.before((Date) getField(START)) ? "planned" : now.after((Date) getField(FINISH)) ? "finished" : "running";
        }
        String value = attributes.get(attribute);
        // An attribute that was never set reads as an empty string, not null.
        return value == null ? "" : value;
    }

    public void setAttribute(int attribute, String value) {
        attributes.put(attribute, value);
    }

    /**
     * The item is its own result entry.
     */
    public AnnotatedItem getItem() {
        return this;
    }

    public Integer getUniqueID() {
        return (Integer) getField(ID);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public AnnotatedItem getParent() {
        return parent;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getResourceName() {
        return resource;
    }
}
