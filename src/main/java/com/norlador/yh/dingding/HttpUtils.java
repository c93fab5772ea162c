package com.norlador.yh.dingding;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Plain downloads.
 */
public class HttpUtils {

	/**
	 * The body of a GET on url; the caller closes it. An error status throws.
	 */
	public static InputStream getStreamFromURL(String url) throws IOException {
		// This connects before returning, so call it off the main thread.
		return new URL(url).openConnection().getInputStream();
	}
}
