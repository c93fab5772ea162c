/*
 * Creates typed arrays and blank instances so Unarchiver can build decoded objects generically.
 */
package com.norlador.yh.archive;

public interface DecodingFactory<T> {
	T[] createArray(int count);

	T createInstance();
}
