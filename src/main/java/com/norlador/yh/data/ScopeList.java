/*
 * A result page whose elements are Scope objects. All paging fields and decoding come from
 * ResultList; this class only names the element decoder and supplies its own CREATOR and DECODER.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

public class ScopeList extends ResultList<Scope> {

    protected ScopeList() {
        
    }
    
    /**
     * Passes every value straight to ResultList.
     */
    public ScopeList(int recordCount, int startIndex, boolean isEnd, Scope[] list) {
        super(recordCount, startIndex, isEnd, list);
    }
    
    protected ScopeList(Parcel in) {
    	
    }
    
    /**
     * ResultList.decode passes this factory to readArray, so each entry under the list key is
     * built as a Scope.
     */
    @Override
    public DecodingFactory<Scope> listDecodingFactory() {
        return Scope.DECODER; 
    }
    
    
    public static final Parcelable.Creator<ScopeList> CREATOR = new Parcelable.Creator<ScopeList>() {
        
        @Override
        public ScopeList createFromParcel(Parcel source) {
            return new ScopeList(source);
        }
        
        @Override
        public ScopeList[] newArray(int size) {
            return new ScopeList[size];
        }
    };
    
    public static final DecodingFactory<ScopeList> DECODER = new DecodingFactory<ScopeList>() {
        
        @Override
        public ScopeList[] createArray(int length) {
            return new ScopeList[length];
        }

        @Override
        public ScopeList createInstance() {
            // Returns an empty page that decode then fills.
            return new ScopeList();
        }
        
    };
}
