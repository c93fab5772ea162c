/*
 * Holds a message title, its content and an integer flag, and moves them either through a Parcel
 * or from keyed archive values via decode. CREATOR and DECODER are the two entry points that build
 * instances for those paths.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Msg implements Parcelable, Decoding {
    
    private String title;
    private String content;
    private int flag;
    
    /**
     * Used by DECODER; title and content stay null and flag stays 0 until decode runs.
     */
    protected Msg() {
        
    }
    
    /**
     * Reads in the same order writeToParcel writes, string, string, int; any change to one side
     * must be mirrored on the other.
     */
    protected Msg(Parcel in) {
        title = in.readString();
        content = in.readString();
        flag = in.readInt();
    }
    
    public Msg(String title, String content, int icon, int flag) {
        this.title = title;
        this.content = content;
        this.flag = flag;
    }
    
    public String title() {
        return title;
    } 

    public String content() {
        return content;
    }
    
    public int flag() {
        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(flag);
    }

    /**
     * {@inheritDoc}
     * @see com.norlador.yh.archive.Decoding#decode(com.norlador.yh.archive.Unarchiver)
     */
    @Override
    public void decode(Unarchiver un) throws ArchiveException {
        // Each field is looked up by its own key, so the order of keys in the archive does not
        // matter, but the keys must match these names exactly.
        title = un.readString("title");
        content = un.readString("content");
        flag = un.readInt("flag");
    }
    
    public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {
        
        @Override
        public Msg createFromParcel(Parcel source) {
            return new Msg(source);
        }
        
        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
        
    };

    public static final DecodingFactory<Msg> DECODER = new DecodingFactory<Msg>() {
        
        @Override
        public Msg[] createArray(int length) {
            return new Msg[length];
        }

        @Override
        public Msg createInstance() {
            return new Msg();
        }
        
    };
}
