package com.tf.write.model.field;

import java.util.List;

/**
 * PAGE, NUMPAGES, SECTIONPAGES and SECTION: numbers that belong to the pages. The pages show
 * each page's number in place of the result; the document keeps the result last given, and a
 * field without one gets 1 in the number form of its \* switch, so that there is text to show.
 */
public class PageField extends FieldRef {

    PageField(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    @Override
    public String getResult() throws FieldConstants {
        String held = getSource().getResultText();
        return held.trim().length() > 0 ? held : formatNumber(1);
    }
}
