/*
 * Turns a cell's path string into an android Path by tokenizing it, then calling moveTo, lineTo,
 * cubicTo or close as each command's numbers fill up.
 */
package app.collage.shape;

import android.graphics.Path;

/**
 * Builds a Path from a layout's path spec, a subset of SVG path data in absolute coordinates:
 * M x y, L x y, C x1 y1 x2 y2 x y and Z, e.g. "M0 0 L50 0 L50 100 L0 100 Z".
 */
public class PathBuilder {

    public static Path toPath(String spec) {
        Path path = new Path();
        // Commas become spaces, and the split breaks at whitespace and on both sides of each M, L,
        // C or Z letter, so "M0 0L50 0" gives M, 0, 0, L, 50, 0.
        String[] t = spec.trim().replace(',', ' ').split("\\s+|(?<=[MLCZmlcz])|(?=[MLCZmlcz])");
        char command = 'M';
        float[] v = new float[6];
        int n = 0;
        for (String token : t) {
            if (token.isEmpty()) {
                continue;
            }
            char c = token.charAt(0);
            if (Character.isLetter(c)) {
                // Lower-case letters are upper-cased, so they are read as absolute; any partial
                // set of numbers is dropped.
                command = Character.toUpperCase(c);
                n = 0;
                if (command == 'Z') {
                    path.close();
                }
                continue;
            }
            v[n++] = Float.parseFloat(token);
            if (command == 'M' && n == 2) {
                path.moveTo(v[0], v[1]);
                // Further pairs after a move are drawn as lines.
                command = 'L';
                n = 0;
            } else if (command == 'L' && n == 2) {
                path.lineTo(v[0], v[1]);
                n = 0;
            } else if (command == 'C' && n == 6) {
                path.cubicTo(v[0], v[1], v[2], v[3], v[4], v[5]);
                n = 0;
            }
        }
        return path;
    }
}
