/*
 * Copies string values between an Android Bundle and a Map.
 */
package com.norlador.sights.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BundleUtil {
	public static Map<String,String> bundleToMap(Bundle bundle,String[] names){
		Map<String,String> map=new HashMap<String,String>();
		for (String name : names) {
			// Bundle.getString returns null for a missing or non-string key, so every requested
			// name gets an entry, possibly null.
			map.put(name, bundle.getString(name));
		}
		return map;
	}
	public static Bundle mapToBundle(Map<String,String> map){
		Bundle mBundle=new Bundle();
		Set<String> keies=map.keySet();
		for (String key : keies) {
			// Each key is copied as a string, including null values.
			mBundle.putString(key, map.get(key));
		}
		return mBundle;
	}
}
