package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

import com.tf.writefilter.xmlmodel.wx.SectionWrapper;

/**
 * The state of a conversion of a document into the objects of the writefilter export model,
 * as its visitors see it: here the sections made so far (DocumentFiller adds one for each set of
 * section attributes it visits). PropertyOwner and DocumentSerializer add the state of the
 * paragraph and run visitors.
 */
class DocumentHost implements DocumentModel {

    private SectionWrapper section;

    private final List<SectionWrapper> sections = new ArrayList<SectionWrapper>();

    static SectionWrapper getSection(DocumentHost host) {
        return host.section;
    }

    static void setSection(DocumentHost host, SectionWrapper section) {
        host.section = section;
    }

    static List<SectionWrapper> getSectionList(DocumentHost host) {
        return host.sections;
    }

    /**
     * A conversion does not follow style changes.
     */
    public void handleStateChange() {
    }

    public void attributesChanged(Properties style, AttributeSet2 oldAttributes,
            AttributeSet2 newAttributes) {
    }
}
