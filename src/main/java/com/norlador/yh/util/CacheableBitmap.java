/*
 * Wraps a Bitmap together with a size chosen by the caller, so it can be stored as a Cacheable;
 * getCachedSize returns that stored size rather than measuring the bitmap.
 */
package com.norlador.yh.util;

import android.graphics.Bitmap;

import com.norlador.yh.memcache.Cacheable;

public class CacheableBitmap implements Cacheable {
    private static final long serialVersionUID = 7598927325803647531L;
    private    Bitmap bitmap;
    private int size;
    public   CacheableBitmap(Bitmap bitmap,int size) {
        super();
        this.bitmap = bitmap;
        this.size = size;
    }
    public Bitmap bitmap(){
        return bitmap;
    }
    @Override
    public int getCachedSize() {
        return size;
    }

}
