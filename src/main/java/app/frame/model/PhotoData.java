/*
 * Stores one photo record as a Realm object and also passes it between Android components as a
 * Parcelable. Every constructor first injects the Realm object context when the instance is a
 * RealmObjectProxy. It then resets path, title, pageIndex, timestamp and scale through the setters
 * before applying any values. The overridden one-letter methods each return a single field.
 * writeToParcel reads the fields through those methods, and PhotoData(Parcel) reads them back in
 * the same order through the setters.
 */
package app.frame.model;

import android.os.Parcel;
import android.os.Parcelable;

import d.c.g0;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PhotoData extends RealmObject implements Parcelable, g0 {
    public String path;
    public String title;
    public int pageIndex;
    public long timestamp;
    public boolean selected;
    public int orientation;
    public float scale;

    public PhotoData(String path, String title, int pageIndex, long timestamp, boolean selected, int orientation, float scale) {
        // Runs before any setter, so a Realm-generated proxy already has its object context when
        // the setters are called.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPath(null);
        setTitle(null);
        setPageIndex(0);
        setTimestamp(0);
        setScale(0.0f);
        // The caller's values overwrite the defaults set just above; orientation and selected have
        // no reset step and take only these values.
        setPath(path);
        setTitle(title);
        setPageIndex(pageIndex);
        setTimestamp(timestamp);
        setSelected(selected);
        setOrientation(orientation);
        setScale(scale);
    }

    public PhotoData(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPath(null);
        setTitle(null);
        setPageIndex(0);
        setTimestamp(0);
        setScale(0.0f);
        // Read order matches writeToParcel: path, title, pageIndex, orientation, timestamp,
        // selected as one byte, then scale.
        setPath(in.readString());
        setTitle(in.readString());
        setPageIndex(in.readInt());
        setOrientation(in.readInt());
        setTimestamp(in.readLong());
        setSelected(in.readByte() != 0);
        setScale(in.readFloat());
    }

    /**
     * b returns path; likewise c returns title, a returns pageIndex, d returns timestamp, f
     * returns selected, g returns scale and h returns orientation.
     */
    @Override
    public String b() {
        return this.path;
    }

    @Override
    public String c() {
        return this.title;
    }

    @Override
    public int a() {
        return this.pageIndex;
    }

    @Override
    public long d() {
        return this.timestamp;
    }

    @Override
    public boolean f() {
        return this.selected;
    }

    @Override
    public float g() {
        return this.scale;
    }

    @Override
    public int h() {
        return this.orientation;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setOrientation(int i) {
        this.orientation = i;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * getName returns path and getSize returns pageIndex; neither has a field of its own.
     */
    public String getName() {
        return this.path;
    }

    public int getSize() {
        return this.pageIndex;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * No-argument constructor; every field ends up null, zero or false.
     */
    public PhotoData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPath(null);
        setTitle(null);
        setPageIndex(0);
        setTimestamp(0);
        setScale(0.0f);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes through the one-letter accessors in the order PhotoData(Parcel) reads them; selected
     * becomes one byte, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b());
        dest.writeString(c());
        dest.writeInt(a());
        dest.writeInt(h());
        dest.writeLong(d());
        dest.writeByte((byte)(f() ? 1 : 0));
        dest.writeFloat(g());
    }

    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel in) {
            return new PhotoData(in);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };
}
