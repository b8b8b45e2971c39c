package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * A note's reference mark in the note's own text (a run of the kind 11): it shows the note's
 * number, as the note's reference in the text does.
 */
public class EndMarkItem extends FloatItem {

    public EndMarkItem(TextLineView line, Element e) {
        super(line, e);
    }
}
