/* Replacement of the outside library class com.tf.writefilter.xmlmodel.vml.Shape: a VML shape of the document model. */
package com.tf.writefilter.xmlmodel.vml;

/**
 * A VML shape (v:shape) of the document model. The program creates it empty and sets nothing
 * on it yet.
 */
public class Shape {
}
