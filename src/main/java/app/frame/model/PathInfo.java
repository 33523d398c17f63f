/*
 * Plain record of a name, an int kind and a path string.
 */
package app.frame.model;

public class PathInfo {
    public String name;
    public int kind;
    public String path;
}
