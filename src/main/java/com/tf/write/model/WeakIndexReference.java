/*
 * Pairs a weakly held PositionMark with an index into a GapBuffer and converts that index to a
 * gap-free offset on demand.
 */
package com.tf.write.model;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * @exclude 
 * 이 클래스는 WeakReference를 참고하는 객체이다.
 */
final class WeakIndexReference extends WeakReference {
    int index;

    final GapBuffer owner;

    WeakIndexReference(GapBuffer owner, int index) {
        super(null);
        this.owner = owner;
        this.index = index;
    }

    WeakIndexReference(
        GapBuffer owner, int index, PositionMark object, ReferenceQueue rq) {
        super(object, rq);
        this.owner = owner;
        this.index = index;
    }

    public final int currentIndex() {
        int fragStart = this.owner.getGapStart();
        int fragEnd = this.owner.getGapEnd();
        // Indexes before the gap start are kept, and the others drop the gap length. Example: with
        // a gap from 10 to 15, index 12 gives 7 and index 4 gives 4; the result never goes below
        // 0.
        int adj = this.index < fragStart ? this.index : this.index - (fragEnd - fragStart);
        return Math.max(adj, 0);
    }

    PositionMark referent() {
        return (PositionMark) get();
    }

}
