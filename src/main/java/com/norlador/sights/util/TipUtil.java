/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.norlador.sights.util;

import android.content.Context;
import android.widget.Toast;

public class TipUtil {

	public static void tip(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
