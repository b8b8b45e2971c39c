package com.tf.write.model;

/**
 * <p>
 * Even page header story
 */
class EvenPageHeaderStory extends HeaderFooterStory
{
    /**
     * Overrides only toString, which returns the class name.
     */
    public String toString()
    {
        return "EvenPageHeaderStory";
    }
}
