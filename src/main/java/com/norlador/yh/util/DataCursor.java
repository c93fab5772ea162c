package com.norlador.yh.util;

/**
 * A cursor over cached rows; EMPTY_CURSOR holds none.
 */
public interface DataCursor<T> {

	/**
	 * A raw type, so one shared instance serves a cursor of any T.
	 */
	@SuppressWarnings("rawtypes")
	public static final DataCursor EMPTY_CURSOR = new DataCursor() {
	};
}
