package common.util;

/**
 * Turns a 0..100 slider progress into a filter value.
 */
public class ProgressMapper {

    public static float mapProgress(int progress, float min, float max) {
        return min + (max - min) * progress / 100;
    }

    /**
     * A hue turn in degrees: -180 at 0, none at 50, 180 at 100.
     */
    public static float mapHueProgress(int progress) {
        return mapProgress(progress, -180, 180);
    }
}
