/*
 * Holds one terminal record of twelve fields: nine strings, two Double coordinates and an int
 * shopid. It is filled either by decode from keyed archive values or from a Parcel in the fixed
 * order writeToParcel uses. DECODER gives empty instances for the decode path, and CREATOR
 * rebuilds instances from a Parcel through the private constructor. The accessors present
 * positiony as latitude and positionx as longitude.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Terminal implements Parcelable, Decoding {

    public Terminal() {}

    /**
     * Reads nine strings, two doubles and a final int in the same order writeToParcel writes them.
     * positionx must come before positiony: both are doubles, so a swap would exchange longitude
     * and latitude without any error.
     */
    private Terminal(Parcel source) {
        this.terminalid = source.readString();
        this.name = source.readString();
        this.position = source.readString();
        this.linkbook = source.readString();
        this.smallimageurl = source.readString();
        this.shopname = source.readString();
        // readDouble returns a primitive that is boxed into the Double field, so the coordinates
        // are never null on this path.
        this.positionx = source.readDouble();
        this.positiony = source.readDouble();
        this.type = source.readString();
        this.subtype = source.readString();
        this.discountinfo = source.readString();
        this.shopid = source.readInt();
    }

    /**
     * createInstance returns a Terminal with null strings, a shopid of 0 and coordinates of 0.0
     * from their initializers, ready for decode to fill.
     */
    public static final DecodingFactory<Terminal> DECODER = new DecodingFactory<Terminal>() {
        @Override
        public Terminal[] createArray(int length) {
            return new Terminal[length];
        }

        @Override
        public Terminal createInstance() {
            return new Terminal();
        }
    };

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        this.terminalid = unarchiver.readString("terminalid");
        this.name = unarchiver.readString("name");
        this.position = unarchiver.readString("position");
        this.linkbook = unarchiver.readString("linkbook");
        this.smallimageurl = unarchiver.readString("smallimageurl");
        this.shopname = unarchiver.readString("shopname");
        // The coordinates are read as doubles and boxed into the Double fields; here, as
        // everywhere in decode, each key equals the field name.
        this.positionx = unarchiver.readDouble("positionx");
        this.positiony = unarchiver.readDouble("positiony");
        this.type = unarchiver.readString("type");
        this.subtype = unarchiver.readString("subtype");
        this.discountinfo = unarchiver.readString("discountinfo");
        this.shopid = unarchiver.readInt("shopid");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(terminalid);
        dest.writeString(name);
        dest.writeString(position);
        dest.writeString(linkbook);
        dest.writeString(smallimageurl);
        dest.writeString(shopname);
        // writeDouble takes a primitive, so the boxed fields are unboxed here. A null positionx or
        // positiony, which can only come from assigning the public field, would throw
        // NullPointerException.
        dest.writeDouble(positionx);
        dest.writeDouble(positiony);
        dest.writeString(type);
        dest.writeString(subtype);
        dest.writeString(discountinfo);
        dest.writeInt(shopid);
    }

    public static final Parcelable.Creator<Terminal> CREATOR = new Parcelable.Creator<Terminal>() {

        @Override
        public Terminal createFromParcel(Parcel source) {
            return new Terminal(source);
        }

        @Override
        public Terminal[] newArray(int size) {
            return new Terminal[size];
        }
    };
    
    /**
     * The id returned is the string terminalid, not the int shopid.
     */
    public String id() {
        return this.terminalid;
    }
    
    /**
     * Latitude comes from positiony and longitude from positionx, so x is longitude and y is
     * latitude. For example, positionx 116.4 and positiony 39.9 give latitude() 39.9 and
     * longitude() 116.4.
     */
    public double latitude() {
        return this.positiony;
    }
    
    public double longitude() {
        return this.positionx;
    }
    
    public String type() {
        return this.type;
    }
    
    public String subtype() {
        return this.subtype;
    }
    
    public String discountinfo() {
        return this.discountinfo;
    }
    
    @Override
    public String toString() {
        return "Terminal [terminalid=" + terminalid + ", name=" + name
                + ", position=" + position + ", linkbook=" + linkbook
                + ", smallimageurl=" + smallimageurl + ", shopname="
                + shopname + ", positionx=" + positionx + ", positiony="
                + positiony + ", type=" + type + ", subtype=" + subtype
                + ", discountinfo=" + discountinfo + ", shopid=" + shopid
                + "]";
    }
   
    public String terminalid;
    public String name;
    public String position;
    public String linkbook;
    public String smallimageurl;
    public String shopname;
    /**
     * These are boxed Double fields, which readDouble and writeDouble convert to and from
     * primitive doubles; they start at 0, not null.
     */
    public Double positionx = 0d;
    public Double positiony = 0d;
    public String type;
    public String subtype;
    public String discountinfo;
    public int shopid;
}
