package com.tf.write.model;

/**
 * The state of a conversion of a document into the writefilter model under the name the
 * picture visitor (PictHandler) knows it by: the same chain as DocumentSerializer.
 */
class ModelBuilder extends DocumentSerializer {
}
