package com.tf.write.model;

/**
 * 위치에 대응하는 항목을 찾아주는 매퍼
 */
public interface RangeMapper {

    /**
     * 주어진 offset 과 type 에 해당하는 항목을 반환한다.
     */
    public RangeEntry map(int offset, int type);
}
