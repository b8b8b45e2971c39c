package com.tf.write.model;

/**
 * The attributes of a form field (w:ffData) read with its field's begin mark, which keeps them
 * under ModelUtil.FORM_FIELD.
 */
public class FieldAttributeSet extends AttributeSetWrapper {
}
