/*
 * Plain pair of a label string and a boolean flag, shaped like FlagItem.
 */
package app.frame.model;

public class LabeledFlag{
    public String label;
    public boolean enabled;

    public LabeledFlag(String str, boolean enabled){
        this.label = str;
        this.enabled = enabled;
    }
}
