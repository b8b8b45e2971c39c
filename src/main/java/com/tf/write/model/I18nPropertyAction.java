/*
 * Returns the "i18n" system property from run, so callers can read it inside
 * AccessController.doPrivileged.
 */
package com.tf.write.model;

import java.security.PrivilegedAction;

class I18nPropertyAction implements PrivilegedAction<Object> {
    final EditableDocument owner;

    I18nPropertyAction(EditableDocument owner) {
        this.owner = owner;
    }

    public Object run() {
        return System.getProperty("i18n");
    }
}
