package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

import java.util.Arrays;

/**
 * Base for one page of results: the total count, the start index, an end-of-data flag and the
 * page's elements. decode fills all four from archive keys and takes the element decoder from the
 * subclass through listDecodingFactory. The parcel methods handle the three scalar fields first,
 * in the same order on both sides.
 */
public abstract class ResultList<T extends Parcelable> implements Parcelable, Decoding {
    
    protected int recordCount;
    
    protected int startIndex;
    
    protected boolean isEnd;
    
    protected T[] list;
    
    public ResultList() {
        
    }
    
    /**
     * Stores the array as given, so later changes by the caller show through list().
     */
    public ResultList(int recordCount, int startIndex, boolean isEnd, T[] list) {
        this.recordCount = recordCount;
        this.startIndex = startIndex;
        this.isEnd = isEnd;
        this.list = list;
    }
    
    /**
     * 
     * @param in
     * {@hide}
     */
    protected ResultList(Parcel in) {
        recordCount = in.readInt();
        startIndex = in.readInt();
        // The boolean travels as an int written as 1 or 0; any value other than 1 reads as false.
        isEnd = in.readInt() == 1 ? true : false;
    }

    public int startIndex() {
        return startIndex;
    }
    
    public int recordCount() {
        return recordCount;
    }
    
    public boolean isEnd() {
        return this.isEnd;
    }
    
    public T[] list() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordCount);
        dest.writeInt(startIndex);
        dest.writeInt(isEnd ? 1 : 0);
        // Arrays.asList wraps the array without copying, and writeList then writes each element
        // after the three scalars.
        dest.writeList(Arrays.asList(list));
    }

    /**
     * {@inheritDoc}
     * @see com.norlador.yh.archive.Decoding#decode(com.norlador.yh.archive.Unarchiver)
     */
    @Override
    public void decode(Unarchiver un) throws ArchiveException {
        // Subclasses pick the element decoder, which must create arrays of the matching type.
        DecodingFactory<T> t = listDecodingFactory();
        startIndex = un.readInt("startIndex");
        recordCount = un.readInt("recordCount");
        isEnd = un.readBool("isEnd");
        this.list = un.readArray(t, "list");
    }  
    
    public abstract DecodingFactory<T> listDecodingFactory();
    
}
