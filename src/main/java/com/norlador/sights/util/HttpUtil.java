/*
 * Fetches url bodies with HTTP GET as UTF-8 strings and stores each successful body in urlCache
 * under its url, so a later offline or failed request for the same url returns the last body seen.
 */
package com.norlador.sights.util;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * http GET访问，响应正文（UTF-8）按url缓存
 */
public class HttpUtil {

	private CommonCache<String, String> urlCache;

	public HttpUtil(CommonCache<String, String> urlCache) {
		this.urlCache = urlCache;
	}

	/**
	 * 在线时访问网络并缓存；离线或访问失败时取缓存；都没有返回null
	 */
	public String requestGet(String url, boolean online) {
		// A failed online fetch falls through to the cache, so a network error returns older
		// content rather than null.
		if (online) {
			String body = requestGetNoCache(url);
			if (body != null) {
				urlCache.addvalueToCache(url, body);
				return body;
			}
		}
		return urlCache.getvalueFromCache(url);
	}

	/**
	 * 访问网络，失败返回null
	 */
	public String requestGetNoCache(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(encodeUrl(url)));
			// Any status other than 200 counts as a failure and gives null, so error pages never
			// enter the cache.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * url中不合法的字符（中文、空格等）按UTF-8编码为%XX，其余不变
	 */
	private static String encodeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Masking turns the signed byte into the range 0..255. Without it, the UTF-8 bytes of
			// a Chinese character would be negative. Example: a space (32) becomes %20, and each
			// byte of a multi-byte character is escaped on its own.
			int c = b & 0xff;
			// Printable ASCII from 33 to 126 passes through unless it is one of the listed
			// characters. So ?, & and / keep their meaning, and an existing %XX is not encoded
			// again.
			if (c > 32 && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02X", c));
			}
		}
		return sb.toString();
	}
}
