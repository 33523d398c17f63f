/*
 * Plain pair of a text label and an on or off flag.
 */
package app.frame.model;

public class FlagItem {
    public String label;
    public boolean enabled;

    public FlagItem(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
