package com.tf.write.model;

/**
 * The story of a header or footer.
 */
class HeaderFooterStory extends Story {
}
