package com.tf.write.model;

/**
 * How a highlight given to a highlighter looks (a HighlightData the highlighter keeps).
 */
public interface HighlightStyle extends HighlightData {
}
