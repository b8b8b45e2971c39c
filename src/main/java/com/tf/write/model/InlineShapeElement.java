/*
 * ElementKind whose toString gives INLINESHAPE; the private constructor allows instances only
 * inside this class.
 */
package com.tf.write.model;

class InlineShapeElement extends ElementKind {
    /**
     * InlineShapeElement 의 생성자
     */
    private InlineShapeElement() {
    }

    @Override
    public String toString() {
        return "INLINESHAPE";
    }
}
