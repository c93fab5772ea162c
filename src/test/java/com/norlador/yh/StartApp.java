/*
 * Launches the app through its launcher intent and follows each activity that next() reports until
 * none is started. It then prints the texts of the last screen and renders its decor view into
 * target/screen.png. Native graphics mode gives real pixels for that drawing.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Starts the app as a phone would; prints the screen it settles on and saves it to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = AppDriver.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.norlador.yh"));
		// The loop stops when next(screen) returns null, meaning the screen started nothing
		// further.
		for (Activity n = next(screen); n != null; n = next(screen))
			screen = n;
		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + texts(decor));
		// The decor view must already be laid out, because createBitmap rejects a width or height
		// of zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory has to exist; otherwise FileOutputStream throws
		// FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
