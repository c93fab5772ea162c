/*
 * Holds a region as an id, a name and a parent id and carries it through a Parcel, where
 * writeToParcel and the Parcel constructor share the layout int, string, int. SearchShopResult
 * rebuilds arrays of it with CREATOR.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Region implements Parcelable, Decoding {
    
    private int id;
    
    private String name;
    
    private int parentId;
    
    /**
     * Private, so within this class only DECODER calls it; the fields keep their defaults, 0 and
     * null.
     */
    private Region() {
        
    }
    
    /**
     * Values are stored as given; parentId is kept as a plain int and nothing here checks it
     * against another region.
     */
    public Region(int id, String name, int parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
    
    /**
     * Must read the fields in the exact order writeToParcel writes them, or id and parentId get
     * swapped or the string read misaligns.
     */
    private Region(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parentId = in.readInt();
    }
    
    public int id() {
        return id;
    }
    
    public String name() {
        return name;
    }
    
    public int parentId() {
        return parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(parentId);
    }

    /**
     * {@inheritDoc}
     * @see com.norlador.yh.archive.Decoding#decode(com.norlador.yh.archive.Unarchiver)
     */
    @Override
    public void decode(Unarchiver un) throws ArchiveException {
        
    }
    
    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }
        
        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
    
    public static final DecodingFactory<Region> DECODER = new DecodingFactory<Region>() {
        
        @Override
        public Region[] createArray(int length) {
            return new Region[length];
        }

        @Override
        public Region createInstance() {
            return new Region();
        }
        
    };
}
