package com.tf.write.model;

/**
 * The style sheet of a document.
 */
public class BaseStyleSheet extends StyleSheet {
}
