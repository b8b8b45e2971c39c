package com.tf.write.model.field;

/**
 * What an insert action tells the fragment inserter about the field it inserts. The inserter
 * reads the field itself from the fragment, so nothing is carried yet; the actions pass null.
 */
public class FieldInfo {
}
