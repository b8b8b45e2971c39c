/*
 * Declares a text output target with several write methods, flush and close.
 */
package com.tf.write.model;

/**
 * String sink.
 */
interface StringSink {
    void writeText(String data);
    void writeLine(String data);
    void flush();
    void writeRaw(String data);
    void writeEscaped(String data);
    void close();
}
