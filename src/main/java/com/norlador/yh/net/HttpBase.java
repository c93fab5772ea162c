package com.norlador.yh.net;

import com.norlador.yh.data.Msg;
import com.norlador.yh.memcache.Cache;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Base of the yh HTTP requests: GETs a url through exec, which subclasses override to unpack the body.
 */
public class HttpBase
{
	public enum CacheType
	{
		PERSISTENT, DISABLED
	}

	/**
	 * Any request name without "://" is resolved against this base, so the base must end with "/".
	 */
	public static String URL = "http://service.example:8083/yh/";

	/**
	 * PERSISTENT replies (after exec) kept per full url, shared by all requests.
	 */
	private static final Cache<String, byte[]> persistent = new Cache<String, byte[]>("persistent", 100, 1200000L);

	protected Msg message;

	private volatile HttpUriRequest request;

	/**
	 * Subclasses override this to return PERSISTENT when they want their replies cached.
	 */
	protected CacheType cacheType()
	{
		return CacheType.DISABLED;
	}

	protected boolean disableStatistics()
	{
		return false;
	}

	/**
	 * A name without a scheme is taken relative to URL.
	 */
	protected byte[] getRaw(String url) throws Exception
	{
		if (url.indexOf("://") < 0)
		{
			url = URL + url;
		}
		boolean keep = cacheType() == CacheType.PERSISTENT;
		// The cache key is the full url, query included, so urls that differ only in their
		// parameters are stored separately.
		byte[] data = keep ? persistent.get(url) : null;
		if (data == null)
		{
			data = exec(new HttpGet(url));
			if (keep)
			{
				// exec throws on failure, so only successful replies reach the cache. A null reply
				// is ignored by Cache.put.
				persistent.put(url, data);
			}
		}
		return data;
	}

	/**
	 * Returns the body bytes; any status but 200 throws.
	 */
	protected byte[] exec(HttpUriRequest r) throws Exception
	{
		HttpParams params = new BasicHttpParams();
		// The connect timeout and the read timeout are each 60,000 ms, which is 60 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpClient client = new DefaultHttpClient(params);
		// The request is stored in a volatile field so that abort can stop it from another thread.
		request = r;
		try
		{
			HttpResponse response = client.execute(r);
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK)
			{
				throw new IOException("服务暂时不可用，请稍候再试(" + code + ")");
			}
			return EntityUtils.toByteArray(response.getEntity());
		}
		finally
		{
			request = null;
			// A new client is built for each call, so its connections are shut down every time.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Stops the request in flight, if any.
	 */
	public void abort()
	{
		HttpUriRequest r = request;
		if (r != null)
		{
			r.abort();
		}
	}

	public String errorMsg()
	{
		return message == null ? null : message.content();
	}
}
