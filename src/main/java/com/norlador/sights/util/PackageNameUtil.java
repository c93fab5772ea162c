/*
 * Returns the last segment of a class's package name, for example "util" for
 * "com.norlador.sights.util".
 */
package com.norlador.sights.util;

public class PackageNameUtil {

	public static String getLastPackageName(Class cc){
		String packageName = cc.getPackage().getName();
		String[] ps = packageName.split("\\.");
		String name = ps[ps.length-1];
		return name;
	}

}
