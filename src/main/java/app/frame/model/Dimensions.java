package app.frame.model;

public class Dimensions {
    public float height;
    public float width;

    /**
     * Only the floats are stored: the third argument becomes width and the fourth height.
     */
    public Dimensions(String str, String str2, float f, float f2){
        this.width = f;
        this.height = f2;
    }
}
