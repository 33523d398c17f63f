/*
 * Mutable holder for one FrameItem, which stays null until assigned.
 */
package app.frame.model;

public class FrameHolder {
    public FrameItem frame = null;

    public FrameHolder() {
    }
}
