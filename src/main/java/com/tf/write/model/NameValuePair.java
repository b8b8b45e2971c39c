/*
 * Holds a mutable key and value string together with the XMLReader passed in.
 */
package com.tf.write.model;

class NameValuePair {
    public String key;
    public String value;
    final XMLReader reader;

    public NameValuePair(XMLReader reader, String key, String value) {
        this.reader = reader;
        this.key = key;
        this.value = value;
    }
}
