/*
 * Describes one frame design that can be locked, hidden or marked selected in a list, and passes
 * it between Android components as a Parcelable. The full constructor sets every field. The parcel
 * constructor restores the ten fields that writeToParcel writes. The two shorter constructors
 * leave the remaining fields at their defaults. The parcel format is positional, so writeToParcel
 * and FrameItem(Parcel) must handle the fields in the same order.
 */
package app.frame.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.collage.core.template.shape.ShapeDefinition;

public class FrameItem implements Parcelable {
    public String name;
    public String imagePath;
    public String thumbnailPath;
    public ShapeDefinition layout;
    public int sort;
    public boolean locked;
    public boolean visible;
    public String tag;
    public boolean selected = false;
    public int id;
    /**
     * Not written to the parcel, so a copy read back through CREATOR always has 200 here.
     */
    public int maxSize = 200;

    /**
     * With this constructor, id stays 0, selected stays false and maxSize stays 200.
     */
    public FrameItem(String name, String imagePath, String thumbnailPath, int sort, ShapeDefinition layout, String tag, boolean locked, boolean visible) {
        this.name = name;
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.sort = sort;
        this.layout = layout;
        this.tag = tag;
        this.locked = locked;
        this.visible = visible;
    }

    public FrameItem(int id, String name, String imagePath, String thumbnailPath, int sort, ShapeDefinition layout, String tag, boolean locked, boolean visible, boolean selected, int maxSize) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.sort = sort;
        this.layout = layout;
        this.tag = tag;
        this.locked = locked;
        this.visible = visible;
        this.selected = selected;
        this.maxSize = maxSize;
    }

    public FrameItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imagePath = in.readString();
        this.thumbnailPath = in.readString();
        this.sort = in.readInt();
        // The ShapeDefinition class loader is passed so the nested Parcelable can be created while
        // reading.
        this.layout = in.readParcelable(ShapeDefinition.class.getClassLoader());
        this.tag = in.readString();
        // Each flag was written as one byte, 1 or 0, and any non-zero byte reads back as true.
        this.locked = in.readByte() != 0;
        this.visible = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * Only name, sort and layout are set, with type going into sort; the paths and tag stay null,
     * and locked and visible stay false.
     */
    public FrameItem(String label, int type, ShapeDefinition shapeDefinition) {
        this.name = label;
        this.sort = type;
        this.layout = shapeDefinition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imagePath);
        dest.writeString(thumbnailPath);
        dest.writeInt(sort);
        dest.writeParcelable(layout, flags);
        dest.writeString(tag);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<FrameItem> CREATOR = new Creator<FrameItem>() {
        @Override
        public FrameItem createFromParcel(Parcel in) {
            return new FrameItem(in);
        }

        @Override
        public FrameItem[] newArray(int size) {
            return new FrameItem[size];
        }
    };
}
