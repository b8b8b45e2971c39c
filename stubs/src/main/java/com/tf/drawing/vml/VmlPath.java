/* Stand-in for the outside drawing engine class com.tf.drawing.vml.VmlPath: a VML path string read into a Java path. */
package com.tf.drawing.vml;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A VML path (the path attribute of v:shape) read into a {@link Path2D}. Understood commands: m
 * (move), l (line), c (curve), t, r, v (their relative forms), x (close) and e (end). Values are
 * separated by commas or blanks, and an empty value is 0. Other commands (arcs, quadrants, nf, ns)
 * are skipped with their values; a formula reference ("@n") reads as 0.
 */
public class VmlPath {

    /** The two-letter commands, tried before one-letter ones. */
    private static final String[] TWO_LETTER_COMMANDS = {
        "nf", "ns", "ae", "al", "at", "ar", "wa", "wr", "qx", "qy", "qb",
        "ha", "hb", "hc", "hd", "he", "hf", "hg", "hh", "hi"
    };

    private final Path2D.Double path = new Path2D.Double();
    private double currentX;
    private double currentY;
    private double startX;
    private double startY;
    private boolean started;

    public VmlPath(String value) {
        String text = value.toLowerCase(Locale.ROOT);
        int i = 0;
        while (i < text.length()) {
            char ch = text.charAt(i);
            if (!Character.isLetter(ch)) {
                i++;
                continue;
            }
            String command = String.valueOf(ch);
            if (i + 1 < text.length()) {
                String two = text.substring(i, i + 2);
                for (String known : TWO_LETTER_COMMANDS) {
                    if (known.equals(two)) {
                        command = two;
                        break;
                    }
                }
            }
            i += command.length();
            int end = i;
            while (end < text.length() && !Character.isLetter(text.charAt(end))) {
                end++;
            }
            apply(command, values(text.substring(i, end)));
            i = end;
        }
    }

    /** Returns the path in the VML path's own coordinates. */
    public Path2D getPath() {
        return (Path2D) path.clone();
    }

    /** Reads the values after a command; empty values between separators are 0. */
    private static double[] values(String text) {
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            return new double[0];
        }
        String[] parts = trimmed.split("\\s*,\\s*|\\s+", -1);
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            values[i] = part.length() == 0 || part.startsWith("@") ? 0 : Double.parseDouble(part);
        }
        return values;
    }

    private void apply(String command, double[] v) {
        if (command.equals("m") || command.equals("t")) {
            boolean relative = command.equals("t");
            double x = value(v, 0);
            double y = value(v, 1);
            moveTo(relative ? currentX + x : x, relative ? currentY + y : y);
            // Further pairs after a move are lines.
            for (int k = 2; k + 1 < v.length; k += 2) {
                lineTo(relative ? currentX + v[k] : v[k], relative ? currentY + v[k + 1] : v[k + 1]);
            }
        } else if (command.equals("l") || command.equals("r")) {
            boolean relative = command.equals("r");
            for (int k = 0; k == 0 || k + 1 < v.length; k += 2) {
                double x = value(v, k);
                double y = value(v, k + 1);
                lineTo(relative ? currentX + x : x, relative ? currentY + y : y);
            }
        } else if (command.equals("c") || command.equals("v")) {
            boolean relative = command.equals("v");
            for (int k = 0; k == 0 || k + 5 < v.length; k += 6) {
                double ox = relative ? currentX : 0;
                double oy = relative ? currentY : 0;
                ensureStarted();
                path.curveTo(ox + value(v, k), oy + value(v, k + 1), ox + value(v, k + 2),
                        oy + value(v, k + 3), ox + value(v, k + 4), oy + value(v, k + 5));
                currentX = ox + value(v, k + 4);
                currentY = oy + value(v, k + 5);
            }
        } else if (command.equals("x")) {
            if (started) {
                path.closePath();
                currentX = startX;
                currentY = startY;
            }
        }
        // "e" ends the path; the other commands are skipped.
    }

    private static double value(double[] values, int index) {
        return index < values.length ? values[index] : 0;
    }

    private void moveTo(double x, double y) {
        path.moveTo(x, y);
        started = true;
        startX = x;
        startY = y;
        currentX = x;
        currentY = y;
    }

    private void lineTo(double x, double y) {
        ensureStarted();
        path.lineTo(x, y);
        currentX = x;
        currentY = y;
    }

    /** Starts the path at the current point when a drawing command comes before any move. */
    private void ensureStarted() {
        if (!started) {
            moveTo(currentX, currentY);
        }
    }
}
