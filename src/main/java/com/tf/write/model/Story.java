package com.tf.write.model;

/**
 * A story of a document: the text of one part, such as a text frame or a header.
 */
public class Story {
}
