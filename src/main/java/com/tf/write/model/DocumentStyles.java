package com.tf.write.model;

/**
 * The style sheet a kit starts its documents with.
 */
public class DocumentStyles extends StyleSheet2 {
}
