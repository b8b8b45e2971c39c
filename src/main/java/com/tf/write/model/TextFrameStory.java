/*
 * Story subclass whose only addition is a toString that returns a fixed name.
 */
package com.tf.write.model;

class TextFrameStory extends Story {

    @Override
    public String toString() {
        return "TextFrameStory";
    }
}
