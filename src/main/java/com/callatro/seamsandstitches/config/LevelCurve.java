package com.callatro.seamsandstitches.config;

import java.util.List;

/**
 * Curves of {@code level=value} points for {@code SeamsAndStitchesConfig}
 * list settings: evaluates the curve at an integer level, piecewise-linear
 * between points. Levels beyond either end clamp to the end point rather than
 * extrapolating.
 */
public final class LevelCurve {

    private static final char SEPARATOR = '=';

    private LevelCurve() {
    }

    /** The curve's value at {@code level}; 0 when there are no points at all. */
    public static double valueAt(List<? extends String> points, int level) {
        // Keeps the nearest point strictly below and strictly above the level, so the order of
        // entries does not matter.
        boolean hasBelow = false;
        int belowLevel = 0;
        double belowValue = 0;
        boolean hasAbove = false;
        int aboveLevel = 0;
        double aboveValue = 0;

        for (String point : points) {
            int separator = point.indexOf(SEPARATOR);
            // Expects entries that passed isPoint; without '=' the separator is -1 and substring
            // throws.
            int pointLevel = Integer.parseInt(point.substring(0, separator).trim());
            double pointValue = Double.parseDouble(point.substring(separator + 1).trim());

            // With duplicate levels the first matching entry wins, here and for the nearest
            // neighbours.
            if (pointLevel == level) {
                return pointValue;
            }
            if (pointLevel < level && (!hasBelow || pointLevel > belowLevel)) {
                hasBelow = true;
                belowLevel = pointLevel;
                belowValue = pointValue;
            } else if (pointLevel > level && (!hasAbove || pointLevel < aboveLevel)) {
                hasAbove = true;
                aboveLevel = pointLevel;
                aboveValue = pointValue;
            }
        }

        if (!hasBelow) {
            // Below every point the lowest point holds, e.g. level -3 on the default curve gives
            // 0.75.
            return hasAbove ? aboveValue : 0.0;
        }
        if (!hasAbove) {
            return belowValue;
        }
        // Never divides by zero, since below < level < above. E.g. points 0=1.0 and 4=10.0 at
        // level 2: t = 0.5, value 5.5.
        double t = (double) (level - belowLevel) / (aboveLevel - belowLevel);
        return belowValue + (aboveValue - belowValue) * t;
    }

    /**
     * {@code defineList}'s element validator for a curve entry: a
     * "level=value" string with both sides parseable as numbers.
     */
    public static boolean isPoint(Object candidate) {
        if (!(candidate instanceof String point)) {
            return false;
        }
        int separator = point.indexOf(SEPARATOR);
        // Rejects a missing '=' (-1) and an empty level side such as "=5".
        if (separator <= 0) {
            return false;
        }
        try {
            Integer.parseInt(point.substring(0, separator).trim());
            Double.parseDouble(point.substring(separator + 1).trim());
            return true;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }
}
