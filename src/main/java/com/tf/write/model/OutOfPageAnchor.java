package com.tf.write.model;

/**
 * 페이지 밖을 나타내는 값.
 */
class OutOfPageAnchor extends ErrorValue {

    /**
     * The one instance is HitInfo.INDENT.
     */
    OutOfPageAnchor() {}

    @Override
    public String toString() {
        return "OUTOFPAGE";
    }
}
