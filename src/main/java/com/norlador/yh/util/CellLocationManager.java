package com.norlador.yh.util;

/**
 * Cell based locating; only its source setting is read (WifiInfoManager skips wifi scans at 2).
 */
public class CellLocationManager {

	/**
	 * Not final: the source can be changed at run time; it starts at 0.
	 */
	public static int CELL_LOCATION_SOURCE = 0;
}
