/*
 * An AttributeSetWrapper subclass that adds no members, only a distinct type.
 */
package com.tf.write.model;

class SubCharStyle extends AttributeSetWrapper {
}
