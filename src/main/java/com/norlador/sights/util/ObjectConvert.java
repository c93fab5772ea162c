/*
 * Converts a Bitmap into a MyBitmap that holds its PNG-encoded bytes, and turns such a holder back
 * into a Bitmap. covertTo and recoverTo undo each other, and any other object passes through both
 * unchanged.
 */
package com.norlador.sights.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ObjectConvert {

	public Object covertTo(Object o){
		if(o instanceof Bitmap){
			Bitmap bitmap = (Bitmap) o;
			ByteArrayOutputStream baops = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 0 does not lower the image fidelity.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, baops);
			o = new MyBitmap(baops.toByteArray());
		}
		return o;
	}

	public Object recoverTo(Object src){
		if(src instanceof MyBitmap){
			MyBitmap bitmap = (MyBitmap) src;
			src = BitmapFactory.decodeByteArray (bitmap.getBitmapBytes(), 0, bitmap.getBitmapBytes().length);
		}
		return src;
	}

}
