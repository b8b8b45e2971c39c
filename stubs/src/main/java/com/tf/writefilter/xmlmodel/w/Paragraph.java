/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.Paragraph: a paragraph of the export model. */
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of the export model (w:p): its runs.
 */
public class Paragraph {

    private final List<Run> runs = new ArrayList<Run>();

    public void addRun(Run run) {
        runs.add(run);
    }

    public List<Run> getRuns() {
        return runs;
    }
}
