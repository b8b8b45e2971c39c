/*
 * An Error that carries the DocumentModel being parsed along with its message.
 */
package com.tf.write.model;

class ParseError extends Error {
    final DocumentModel cause;
    
    public ParseError(DocumentModel aModel, String aMessage) {
        super (aMessage);
        cause = aModel;
    }
}
