package com.tf.write.model;

/**
 * Header used on the first page of a section.
 */
class FirstPageHeaderStory extends HeaderFooterStory {

    @Override
    public String toString() {
        // A fixed name, the same for every instance, is used as the text form.
        return "FirstPageHeaderStory";
    }
}
