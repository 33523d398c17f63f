/*
 * Plain record of an index, a title, a type defaulting to 0 and a description defaulting to empty.
 */
package app.frame.model;

public class ItemInfo {

    public int index;
    public String title;
    public int type = 0;

    public String description = "";
}
