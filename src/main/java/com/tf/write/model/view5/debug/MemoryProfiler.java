/*
 * A standalone program that estimates the heap cost of a plain Object. It reads used heap after a
 * forced GC at four points: at start, after one allocation that covers class loading, after
 * allocating a reference array of sampleCount slots, and after filling that array. It then divides
 * the differences by sampleCount.
 */
package com.tf.write.model.view5.debug;

/**
 * 메모리 사용량을 측정.
 */

public class MemoryProfiler {
    /**
     * The divisor for per-item figures: if filling the array adds 16,000,000 bytes, the output is
     * 16 per object.
     */
    private static int sampleCount = 1000000;

    public static void main(String[] args) {
        long[] samples = new long[10];
        int sampleIndex = 0;

        collectGarbage();
        samples[sampleIndex++] = usedMemory();
        System.out.println("startMemory : " + samples[sampleIndex - 1]);

        // class読み込み処理も测定に含めているため、试しに一回ロード
        newObject();

        collectGarbage();
        samples[sampleIndex++] = usedMemory();
        System.out.println("load class : " + (samples[sampleIndex - 1] - samples[sampleIndex - 2]));

        // Held in a local until main ends, so the objects stay reachable during the final
        // measurement.
        Object[] objectArray = new Object[sampleCount];
        collectGarbage();
        samples[sampleIndex++] = usedMemory();
        System.out.println("class reference : " + (samples[sampleIndex - 1] - samples[sampleIndex - 2]) / sampleCount);

        for(int iterate = 0; iterate < objectArray.length; iterate++) {
            objectArray[iterate] = newObject();
        }

        collectGarbage();
        samples[sampleIndex++] = usedMemory();
        System.out.println("class size : " + (samples[sampleIndex - 1] - samples[sampleIndex - 2]) / sampleCount);
        return;
    }

    private static Object newObject() {
        return new Object();
    }

    private static void collectGarbage() {
        // Two GC requests separated by 5 seconds give collection time to settle. System.gc is only
        // a request, so the figures are approximate.
        System.gc();
        pause(5000L);
        System.gc();
    }

    private static long usedMemory() {
        // Used heap is total minus free memory.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    private static void pause(long time) {
        try {
            Thread.sleep(time);
            return;
        } catch(InterruptedException ignored) {
            return;
        }
    }
}
