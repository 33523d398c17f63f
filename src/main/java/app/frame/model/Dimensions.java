package app.frame.model;

public class Dimensions {
    public float height;
    public float width;

    /**
     * Only the floats are stored: the third argument becomes height and the fourth width.
     */
    public Dimensions(String str, String str2, float f, float f2){
        this.height = f;
        this.width = f2;
    }
}
