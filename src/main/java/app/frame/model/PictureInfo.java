/*
 * Describes one picture entry and passes it between Android components as a Parcelable. Only
 * imagePath, folderName, pictureName, orientation and dateAdded are written to the parcel, in that
 * order. As a result, sortIndex and checked come back as 0 and false after unparceling, and the
 * strings default to empty rather than null.
 */
package app.frame.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.shared.tools.misc.CollageUtils;

public class PictureInfo implements Cloneable, Parcelable, Comparable {
    public String imagePath = "";
    public String folderName = "";
    public String pictureName ="";
    public String orientation = "";
    public long dateAdded = 0;

    /**
     * index is not stored; only imagePath is set, and the other strings stay empty.
     */
    public PictureInfo(int index, String imgPath) {
        this.imagePath = imgPath;
    }

    public PictureInfo() {
    }

    public int sortIndex = 0;
    public boolean checked = false;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order that writeToParcel writes, so a change on one side needs the same
     * change on the other.
     */
    public PictureInfo(Parcel in) {
        this.imagePath = in.readString();
        this.folderName = in.readString();
        this.pictureName = in.readString();
        this.orientation = in.readString();
        this.dateAdded = in.readLong();
    }

    public String toString() {
        return CollageUtils.newStringBuilder("["+ CollageUtils.newStringBuilder("folderName: ").append(this.folderName).toString() + ", ").append("pictureName: " + this.pictureName+ ", ").append("imgPath: " + this.imagePath + ", ").append("orientation: " + this.orientation).append("]").toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imagePath);
        dest.writeString(this.folderName);
        dest.writeString(this.pictureName);
        dest.writeString(this.orientation);
        dest.writeLong(this.dateAdded);

    }

    @Override
    public int compareTo(Object another) {
        PictureInfo other = (PictureInfo) another;
        throw null;
    }

    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
