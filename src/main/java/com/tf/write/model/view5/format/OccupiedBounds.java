package com.tf.write.model.view5.format;

import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * The parts of a page that text must flow around: floats, frames, tables.
 */
public class OccupiedBounds {

    private final Area area = new Area();

    public OccupiedBounds() {
    }

    public void add(Area a) {
        if (a != null) {
            area.add(a);
        }
    }

    public void add(Rectangle r) {
        if (r != null) {
            area.add(new Area(r));
        }
    }

    public boolean isEmpty() {
        return area.isEmpty();
    }

    public Area getArea() {
        return area;
    }

    /**
     * The free pieces of the band from y to y + height between left and right, as
     * {start, width} pairs; one piece spanning the band when nothing lies in it.
     */
    public int[][] getFreeSegments(int left, int right, int y, int height) {
        Area band = new Area(new Rectangle(left, y, right - left, Math.max(1, height)));
        band.intersect(area);
        if (band.isEmpty()) {
            return new int[][] {{left, right - left}};
        }
        // the band is taken wherever an occupied shape crosses it, over the shape's full width
        java.util.ArrayList<int[]> taken = new java.util.ArrayList<int[]>();
        java.awt.geom.PathIterator it = band.getPathIterator(null);
        double[] c = new double[6];
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        while (!it.isDone()) {
            int type = it.currentSegment(c);
            if (type == java.awt.geom.PathIterator.SEG_MOVETO && minX <= maxX) {
                taken.add(new int[] {(int) Math.floor(minX), (int) Math.ceil(maxX)});
                minX = Double.MAX_VALUE;
                maxX = -Double.MAX_VALUE;
            }
            if (type != java.awt.geom.PathIterator.SEG_CLOSE) {
                minX = Math.min(minX, c[0]);
                maxX = Math.max(maxX, c[0]);
            }
            it.next();
        }
        if (minX <= maxX) {
            taken.add(new int[] {(int) Math.floor(minX), (int) Math.ceil(maxX)});
        }
        java.util.Collections.sort(taken, (a, b) -> a[0] - b[0]);
        java.util.ArrayList<int[]> free = new java.util.ArrayList<int[]>();
        int x = left;
        for (int[] t : taken) {
            if (t[0] > x) {
                free.add(new int[] {x, t[0] - x});
            }
            x = Math.max(x, t[1]);
        }
        if (x < right) {
            free.add(new int[] {x, right - x});
        }
        return free.toArray(new int[free.size()][]);
    }
}
