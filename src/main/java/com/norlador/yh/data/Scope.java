/*
 * Holds a scope as an id, a name and a parent id. It is built in code, rebuilt from a Parcel
 * through CREATOR, or filled from archive keys through decode after DECODER creates an empty
 * instance. ScopeList uses DECODER to decode its elements.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Scope implements Parcelable, Decoding {

    private int id;
    
    private String name;
    
    private int parentId;
    
    /**
     * Private, so only code in this class, here DECODER, can create the empty instance that decode
     * then fills.
     */
    private Scope() {
        
    }
    
    public Scope(int id, String name, int parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
    
    /**
     * Reads int, string, int in the order writeToParcel writes them; the two sides must change
     * together.
     */
    private Scope(Parcel in) {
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
        // Keys are matched by name, so the archive must use id, name and parentId exactly; their
        // order in the archive does not matter.
        id = un.readInt("id");
        name = un.readString("name");
        parentId = un.readInt("parentId");
    }
    
    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        
        @Override
        public Scope createFromParcel(Parcel source) {
            return new Scope(source);
        }
        
        @Override
        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };
    
    public static final DecodingFactory<Scope> DECODER = new DecodingFactory<Scope>() {
        
        @Override
        public Scope[] createArray(int length) {
            return new Scope[length];
        }

        @Override
        public Scope createInstance() {
            return new Scope();
        }
        
    };
}
