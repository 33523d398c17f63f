/*
 * Mutable wrapper holding a single JSONArray reference, set by its constructor.
 */
package app.frame.model;

import org.json.JSONArray;

public class ArrayHolder {
    public JSONArray array = null;

    public ArrayHolder(JSONArray array) {
        this.array = array;
    }
}
