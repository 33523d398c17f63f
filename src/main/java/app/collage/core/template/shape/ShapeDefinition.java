/*
 * Holds a collage layout as a design width and height plus one path string per cell, and carries
 * it through an Android Parcel. writeToParcel writes width, height and the path list, and the
 * Parcel constructor reads them back in that same order.
 */
package app.collage.core.template.shape;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: its design size and one path spec (see PathBuilder) per photo cell.
 */
public class ShapeDefinition implements Parcelable {
    public float width;
    public float height;
    public List<String> paths = new ArrayList<>();
    /**
     * Equals paths.size() after addPath or unparcelling. It is not written to the parcel but
     * recomputed on read, and adding to paths directly leaves it unchanged.
     */
    public int pathCount;

    public ShapeDefinition(float width, float height) {
        this.width = width;
        this.height = height;
    }

    protected ShapeDefinition(Parcel in) {
        width = in.readFloat();
        height = in.readFloat();
        // The field initializer has already created paths, so the read strings are appended to
        // that empty list.
        in.readStringList(paths);
        pathCount = paths.size();
    }

    public void addPath(String path) {
        paths.add(path);
        pathCount = paths.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeStringList(paths);
    }

    public static final Creator<ShapeDefinition> CREATOR = new Creator<ShapeDefinition>() {
        @Override
        public ShapeDefinition createFromParcel(Parcel in) {
            return new ShapeDefinition(in);
        }

        @Override
        public ShapeDefinition[] newArray(int size) {
            return new ShapeDefinition[size];
        }
    };
}
