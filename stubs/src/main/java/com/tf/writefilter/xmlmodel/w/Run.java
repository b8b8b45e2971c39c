/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.Run: a run of text. */
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

/**
 * A run (w:r): its texts and properties.
 */
public class Run {

    private final List<Text> texts = new ArrayList<Text>();
    private RunProperties runProperties;

    public void addText(Text text) {
        texts.add(text);
    }

    public void setRunProperties(RunProperties runProperties) {
        this.runProperties = runProperties;
    }

    public RunProperties getRunProperties() {
        return runProperties;
    }
}
