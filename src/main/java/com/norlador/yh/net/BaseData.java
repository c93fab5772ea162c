/*
 * Fetches server responses, gunzips them and decodes them into typed objects or arrays for each
 * subclass. The exec override unpacks every response body from gzip before anything else sees it.
 * getObject and getArray then pass the raw bytes to an Unarchiver with the subclass's
 * decodingFactory. These helpers do not throw on failure: they return null and leave a Msg
 * describing the error in the inherited message field, so callers check for null and then read
 * message.
 */
package com.norlador.yh.net;

import android.util.Log;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;
import com.norlador.yh.data.Msg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseData<T> extends HttpBase
{
	/**
	 * Reads the element named root. An archive error stores a fixed service-unavailable Msg and
	 * any other exception stores its own text; both cases return null.
	 */
	protected T getObject(String param)
    {
        DecodingFactory<T> decodingFactory = decodingFactory();
        T t = null;
        try
        {
           byte[] repByte = getRaw(param);
           Log.i("url","BaseData:getObject:"+param);
            t = new Unarchiver(repByte).readObject(decodingFactory, "root");
        }
        catch (ArchiveException e)
        {
        	e.printStackTrace();
        	message = new Msg("错误", "服务暂时不可用，请稍候再试", 0,0);
        }
        catch (Exception e)
        {
            message = new Msg("错误", e.getMessage(), 0,0);
        }
        return t;
    }

    /**
     * Same flow as getObject, but decodes the element named array into an array of T.
     */
    @SuppressWarnings("unchecked")
	protected T[] getArray(String param)
    {
        T[] t = null;
        DecodingFactory<T> decodingFactory = decodingFactory();
        try
        {
            byte[] repByte = getRaw(param);
            Log.i("url","BaseData:getArray:"+param);
            t = new Unarchiver(repByte).readArray(decodingFactory, "array");
        }
        catch (ArchiveException e)
        {
        	e.printStackTrace();
        	message = new Msg("错误", "服务暂时不可用，请稍候再试", 0,0);
        }
        catch (Exception e)
        {
            message = new Msg("错误", e.getMessage(), 0,0);
        }
        return t;
    }

    protected abstract DecodingFactory<T> decodingFactory();

    /**
     * Gunzips the body; if it is not valid gzip, this sets the error Msg and returns null.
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
		catch (Exception e)
		{
			e.toString();
			message = new Msg("错误", "服务暂时不可用，请稍候再试", 0,0);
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
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try
		{
			// Copies in 1024-byte chunks until end of stream; on a read error the bytes read so
			// far are still returned.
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
