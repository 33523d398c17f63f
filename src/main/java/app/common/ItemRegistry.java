/*
 * Keeps two static shared collections, created empty at class load: a map from group name to
 * PictureInfo lists and a list of names, plus a plain string comparison.
 */
package app.common;

import app.frame.model.PictureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {

    public static Map<String, List<PictureInfo>> itemGroups;
    public static List<String> names;

    static {
        if (itemGroups == null) {
            itemGroups = new HashMap<>();
        }
        if (names == null) {
            names = new ArrayList<>();
        }
    }
    public static int compareStrings(String str1, String str2) {
        // Throws NullPointerException if either string is null; ordering is by UTF-16 code unit,
        // so "Z" sorts before "a".
        return (str1.compareTo(str2));
    }
}
