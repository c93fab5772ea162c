/*
 * Wraps image bytes so they can go through Java serialization. The array reference is kept and
 * returned as is.
 */
package com.norlador.sights.util;

import java.io.Serializable;

/**
 * 可序列化的图片，保存PNG字节
 */
public class MyBitmap implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] bitmapBytes;

	public MyBitmap(byte[] bitmapBytes) {
		this.bitmapBytes = bitmapBytes;
	}

	public byte[] getBitmapBytes() {
		return bitmapBytes;
	}
}
