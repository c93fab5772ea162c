/*
 * Parses a UTF-8 JSON document from bytes and reads typed values out of it by key. The public
 * jsonObject acts as a cursor. readObject and readArray move it to a child, let a Decoding
 * implementation read its own keys through this same Unarchiver, then put the parent back, so
 * nested objects decode with keys relative to themselves. JSON lookup failures surface as
 * ArchiveException.
 */
package com.norlador.yh.archive;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unarchiver {

	protected ByteBuffer byteBuffer;
	/**
	 * Starts as the parsed root; every read method looks names up in whatever object this points
	 * to at the time.
	 */
	public JSONObject jsonObject;
	//解析对象构造方法
	
	public Unarchiver(ByteBuffer byteBuffer) throws ArchiveException {
		// The order is set on the caller's own buffer, which is stored by reference on the next
		// line.
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		this.byteBuffer = byteBuffer;
		// A buffer with no accessible backing array, such as a direct or read-only one, makes
		// array() throw an unchecked exception that is not converted here.
		try {
			// Uses the whole backing array, so the buffer's position and limit are ignored.
			jsonObject=new JSONObject(new String(byteBuffer.array(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new ArchiveException(e.toString());
		} catch (JSONException e) {
			throw new ArchiveException(e.toString());
		}
	}
	/**
	 * Like the ByteBuffer constructor, this one turns every failure into an ArchiveException.
	 */
	public Unarchiver(byte[] buff) throws ArchiveException{
		try {
			ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
			byteBuffer.order(ByteOrder.BIG_ENDIAN);
			this.byteBuffer = byteBuffer;
			jsonObject=new JSONObject(new String(buff,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new ArchiveException(e.toString());
		} catch (JSONException e) {
			throw new ArchiveException(e.toString());
		} catch (Exception e){
			// Catches anything else, such as the NullPointerException that ByteBuffer.wrap throws
			// for a null array.
			throw new ArchiveException(e.toString());
		}
	}
	
	//数组解析
	public <T> T[] readArray(DecodingFactory<T> dec,String arrayName) throws ArchiveException{
		// Saved so the cursor can be restored once every element is decoded.
		JSONObject parent = jsonObject;
		try{
			JSONArray jsonArrays = jsonObject.getJSONArray(arrayName);	
			T[] result = dec.createArray(jsonArrays.length());
				
			for(int i=0;i < result.length;i++){
				// Each array element must itself be an object holding the item under the key
				// "item" plus its index. For example, {"list":[{"item0":{...}},{"item1":{...}}]}
				// decodes element 1 from the object under "item1".
				jsonObject = jsonArrays.getJSONObject(i);
				result[i] = readObject(dec,"item"+i);
			}	
			jsonObject = parent;
			
			return result;
		}catch(JSONException e){
			throw new ArchiveException(e.toString());
		}	
		
	}
	//对象解析
	public <T> T readObject(DecodingFactory<T> dec,String objName) throws ArchiveException{
		JSONObject parent = jsonObject;
		try{
			// The child is decoded from jsonObject, then the parent is put back for later reads.
			jsonObject = jsonObject.getJSONObject(objName);
		}catch(JSONException e){
			throw new ArchiveException(e.toString());
		}
		// The factory's instance must implement Decoding, or this cast throws ClassCastException;
		// decode runs while the cursor points at the child.
		T obj = dec.createInstance();
		((Decoding)obj).decode(this);
		jsonObject = parent;
        return obj ;
    }
	//字符串解析
	public String readString(String name) throws ArchiveException{
		try{
			return jsonObject.getString(name);
		}catch(JSONException e){
			throw new ArchiveException(e.toString());
		}
	}
	//Int值解析
	public int readInt(String name) throws ArchiveException{
		try{
			return jsonObject.getInt(name);
		}catch(JSONException e){
			throw new ArchiveException(e.toString());
		}
	}
	
	//Double值解析
	public double readDouble(String name) throws ArchiveException{
		try{
			// The value is read as a string. An empty string yields 0 and "2.5" yields 2.5, while
			// text that is not a number throws NumberFormatException, which is not wrapped.
			String temp =jsonObject.getString(name);
			if(temp.equals(""))
				return 0;
			else
				return Double.parseDouble(temp);
		}catch(JSONException e){
			throw new ArchiveException(e.toString());
		}
	}
	//Boolean解析
	public Boolean readBool(String name) throws ArchiveException{
		try{
			return jsonObject.getBoolean(name);
		}catch(JSONException e){
			throw new ArchiveException(e.toString());
		}

	}
	
}
