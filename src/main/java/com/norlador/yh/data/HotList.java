/*
 * Groups four arrays of Hot records and carries them across process boundaries as a Parcelable, or
 * fills them from keyed archive data through decode. Both paths handle the arrays in the fixed
 * order hot0, hot1, hot2, hot3. On the parcel side, writeToParcel and the Parcel constructor must
 * keep that order identical. During decode, Hot.DECODER, returned by listDecodingFactory, builds
 * each element.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

import org.json.JSONObject;

public class HotList implements Parcelable,Decoding {

    /**
     * Handed to every readArray call as the class loader used to resolve the parceled element
     * class.
     */
    private static final SingleClassLoader HOT_CL = new SingleClassLoader(Hot.class);
    
    protected Hot[] hot0;
    
    protected Hot[] hot1;
    
    protected Hot[] hot2;
    
    protected Hot[] hot3;
  
    /**
     * 使用bundle方式解析使用
     * @param in
     */
    protected HotList(Parcel in) {
    	// Reads back in exactly the order writeToParcel writes; reordering one line would hand
    	// each array to the wrong field.
    	hot0 = hots(in.readArray(HOT_CL));
    	hot1 = hots(in.readArray(HOT_CL));
    	hot2 = hots(in.readArray(HOT_CL));
    	hot3 = hots(in.readArray(HOT_CL));
    }

    /** readArray gives an Object[]; a null array stays null. */
    private static Hot[] hots(Object[] in) {
    	if (in == null) return null;
    	// A plain cast of the Object[] to Hot[] would throw ClassCastException, so the elements
    	// are copied into a typed array; a non-Hot element makes arraycopy throw
    	// ArrayStoreException.
    	Hot[] hots = new Hot[in.length];
    	System.arraycopy(in, 0, hots, 0, in.length);
    	return hots;
    }
    
	/**
	 * 使用json解析
	 */
	public HotList() {}


    /**
     * 自定义
     * @param hot0
     * @param hot1
     * @param hot2
     * @param hot3
     */
    public HotList(Hot[] hot0, Hot[] hot1, Hot[] hot2, Hot[] hot3) {
    	this.hot0 = hot0;
    	this.hot1 = hot1;
    	this.hot2 = hot2;
    	this.hot3 = hot3;
	}

	/**
	 * @return
	 */
	public Hot[] hot0(){
		return hot0;
	}
    
	/**
	 * @return
	 */
	public Hot[] hot1(){
		return hot1;
	}
    
	/**
	 * @return
	 */
	public Hot[] hot2(){
		return hot2;
	}
	
	/**
	 * @return
	 */
	public Hot[] hot3(){
		return hot3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeArray(hot0);
		dest.writeArray(hot1);
		dest.writeArray(hot2);
		dest.writeArray(hot3);
	}

    /**
     * {@inheritDoc}
     * @see com.norlador.yh.archive.Decoding#decode(com.norlador.yh.archive.Unarchiver)
     */
    @Override
    public void decode(Unarchiver un) throws ArchiveException {
        // Restoring this saved object before each later read makes all four keys resolve against
        // the same parent, whatever readArray leaves in jsonObject.
        JSONObject parent = un.jsonObject;
        this.hot0 = un.readArray(listDecodingFactory(), "hot0");
        un.jsonObject = parent;
        this.hot1 = un.readArray(listDecodingFactory(), "hot1");
        un.jsonObject = parent;
        this.hot2 = un.readArray(listDecodingFactory(), "hot2");
        un.jsonObject = parent;
        this.hot3 = un.readArray(listDecodingFactory(), "hot3");
    }

    /**
     * @return the decodingFactory
     */
    public DecodingFactory<Hot> listDecodingFactory() {
        return Hot.DECODER;
    }
    

    /**
     * 解析使用
     */
    public static final DecodingFactory<HotList> DECODER = new DecodingFactory<HotList>() {
        
        @Override
        public HotList[] createArray(int length) {
            return new HotList[length];
        }

        @Override
        public HotList createInstance() {
            return new HotList();
        }
        
    };

}
