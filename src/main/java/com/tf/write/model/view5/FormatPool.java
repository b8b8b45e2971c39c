package com.tf.write.model.view5;

import com.tf.write.model.view5.formatInfo.FormatGroup;
import com.tf.write.model.view5.formatInfo.FormatInfo;
import com.tf.write.model.view5.formatInfo.FormatNode;

import java.util.TreeMap;

/**
 * The line formats kept from the last pass over the document, by the offset each line starts
 * at. An edit moves the offsets, so the pool is emptied when the text changes.
 */
public class FormatPool extends FormatGroup {

    private final TreeMap<Integer, FormatInfo> formats = new TreeMap<Integer, FormatInfo>();

    public FormatPool() {
        super("Pool");
    }

    public synchronized FormatInfo get(int offset) {
        return formats.get(offset);
    }

    public synchronized void put(FormatInfo info) {
        formats.put(info.getStart(), info);
    }

    @Override
    public synchronized void clear() {
        formats.clear();
    }

    public synchronized int size() {
        return formats.size();
    }

    @Override
    public synchronized int getChildCount() {
        return formats.size();
    }

    @Override
    public synchronized FormatNode getChild(int index) {
        int i = 0;
        for (FormatInfo f : formats.values()) {
            if (i++ == index) {
                return f;
            }
        }
        return null;
    }
}
