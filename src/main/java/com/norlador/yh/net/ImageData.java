/*
 * Downloads binary data such as images from paths under URL and returns it gunzipped, with no
 * archive decoding. getObject declares Exception, so callers must handle request failures
 * themselves.
 */
package com.norlador.yh.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.methods.HttpUriRequest;

public class ImageData extends HttpBase
{
    
    
   public byte[] getObject(String param) throws Exception
   {
   	return getRaw(URL+param);
   }
   
   /**
    * Only IOException is caught here, so bad gzip data returns null without setting any error
    * message.
    */
   private byte[] decrypt(byte[] byteArray)
	{
		byte[] unzipData = null;
		try
		{
			ByteArrayInputStream  byteInputStream = new ByteArrayInputStream (byteArray);
			GZIPInputStream gzipInputStream = new GZIPInputStream(byteInputStream);
			unzipData = readStream(gzipInputStream);
		}
		catch (IOException e)
		{
			e.toString();
		}
		return unzipData;
	}
	/**
	 * 重载网络通讯方法对数据进行解压
	 */
	@Override
	protected byte[] exec(HttpUriRequest httpUriRequest) throws Exception
	{
		byte[] retByteArray =super.exec(httpUriRequest);
		return decrypt(retByteArray);
	}
	/*
	 * 从stream中读取出byte数据
	 */
	private byte[] readStream(InputStream inStream)
	{
		// Reads 1024 bytes at a time. An I/O error ends the copy early and the partial bytes are
		// returned, and both streams are closed either way.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try
		{
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				outStream.close();
				inStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return outStream.toByteArray();
	}
}
