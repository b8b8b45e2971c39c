package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

import com.tf.writefilter.xmlmodel.w.PropertyContainer;

/**
 * The state of the paragraph property visitor (PropertyCollector) in a conversion to the
 * writefilter model: the container the visit fills, the tab context indents are read against,
 * and by mode (1 section, 4 list, 5 table, 12 style) the list its results go to.
 */
class PropertyOwner extends DocumentHost {

    private PropertyContainer output;

    /** the style sheet the indents and tab stops are resolved in */
    private StyleSheet tabContext;

    private int mode;

    private final List<PropertyContainer> sectionHolder = new ArrayList<PropertyContainer>();

    private final List<PropertyContainer> listHolder = new ArrayList<PropertyContainer>();

    private final List<PropertyContainer> tableHolder = new ArrayList<PropertyContainer>();

    private final List<PropertyContainer> styleHolder = new ArrayList<PropertyContainer>();

    static PropertyContainer getOutput(PropertyOwner owner) {
        return owner.output;
    }

    static void setResult(PropertyOwner owner, PropertyContainer output) {
        owner.output = output;
    }

    static StyleSheet tabContext(PropertyOwner owner) {
        return owner.tabContext;
    }

    static int getMode(PropertyOwner owner) {
        return owner.mode;
    }

    static void setMode(PropertyOwner owner, int mode) {
        owner.mode = mode;
    }

    static void setTabContext(PropertyOwner owner, StyleSheet tabContext) {
        owner.tabContext = tabContext;
    }

    static List<PropertyContainer> getSectionHolder(PropertyOwner owner) {
        return owner.sectionHolder;
    }

    static List<PropertyContainer> getListHolder(PropertyOwner owner) {
        return owner.listHolder;
    }

    static List<PropertyContainer> getTableHolder(PropertyOwner owner) {
        return owner.tableHolder;
    }

    static List<PropertyContainer> getStyleHolder(PropertyOwner owner) {
        return owner.styleHolder;
    }
}
