/* Replacement of the outside library class com.tf.common.manager.ClassManager: loads classes by name. */
package com.tf.common.manager;

/**
 * Loads classes by name, with the class loader that loaded the program.
 */
public class ClassManager {

    private static final ClassManager INSTANCE = new ClassManager();

    public static ClassManager getInstance() {
        return INSTANCE;
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, ClassManager.class.getClassLoader());
    }
}
