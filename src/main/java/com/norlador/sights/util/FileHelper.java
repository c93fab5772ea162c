/*
 * Stores and loads app data either in a folder on external storage or in the app's private
 * internal storage, and most methods pick the location with a boolean flag. Every card-side path
 * is built from mkdirAppRoot, which creates the root folder on demand. Supported contents are text
 * lines, serialized objects and an XML document. The XML document is downloaded when no local copy
 * exists, turned into text by inputStream2String, saved by writeXMLFromNetToFile, which also
 * records the write hour through the adapter, and then opened for reading. Many methods print and
 * swallow I/O errors, so callers get an empty list, null or no effect instead of an exception.
 */
package com.norlador.sights.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.norlador.sights.exception.NetworkerException;
import com.norlador.yh.dingding.HttpUtils;
import com.norlador.yh.dingding.MyDataAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类用来处理一些关于文件的操作，如读取SD卡和手机内存卡
 */
public class FileHelper {

	private Context context;
	/**
	 * Folder name resolved against the external storage directory by mkdirAppRoot; every card path
	 * in this class hangs below it.
	 */
	private String root = "/longtopyh";
	private String sdPath;
	private static String TAG = "FileHelper";
	public String citysxml="citys.xml";
	public FileHelper(Context context) {
		super();
		this.context = context;
		sdPath = Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 
	 * @return 返回读写能力
	 */
	public boolean ifSdCardAble() {
		boolean able = false;
		boolean exist = false;
		// The result is true only for MEDIA_MOUNTED; a read-only card sets exist to false and so
		// also yields false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 判断SD卡是否可以读写的
			able = true;
			exist = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// 判断SD卡是否只读的
			able = true;
			exist = false;
		} else {
			// 判断SD卡是否不存在
			able = false;
			exist = false;
		}

		if (exist && able) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param parentPath
	 *            父路劲
	 * @param dir
	 *            子文件夹
	 */
	public void mkdir(String parentPath, String dir) {
		// parentPath is joined to the root with no separator, so it must start with "/"; for
		// example, "/img" and "cache" give <root>/img/cache.
		File parent = new File(mkdirAppRoot().getAbsolutePath() + parentPath);
		File son = new File(parent, dir);
		if (!son.exists() || !son.isDirectory()) {
			// mkdir creates just the last level, so the parent folder must already exist.
			son.mkdir();
		}
	}

	/**
	 * 初始化程序根目录
	 * @return
	 */
	public File mkdirAppRoot() {
		File file = new File(Environment.getExternalStorageDirectory(), root);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdir();
		}
		return file;
	}

	/**
	 * 
	 * @param ifSd
	 *            是否是SD卡存储
	 * @param name
	 *            文件路劲
	 * @throws IOException
	 */
	public void createFile(boolean ifSd, String name) throws IOException {
		if (ifSd) {
			// name is appended with no separator and must begin with "/", unlike deleteFile, which
			// inserts one.
			File file = new File(mkdirAppRoot().getAbsolutePath() + name);
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
		} else {
			// The phone branch uses name as a complete path rather than placing it under the app's
			// files directory.
			File file = new File(name);
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
		}
	}

	/**
	 * 
	 * @param ifSd
	 *            是否是sd卡存储
	 * @param path
	 *            路径
	 * @throws IOException
	 */
	public void deleteFile(boolean ifSd, String path) throws IOException {
		if (ifSd) {
			File file = new File(mkdirAppRoot().getAbsolutePath() + "/" + path);
			// Directories are left alone; only a plain file at that path is removed.
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
				Log.i("delete", "delete sd");
			}
		} else {
			File file = new File(context.getFilesDir().getAbsolutePath() + "/"
					+ path);
			Log.i("delete", context.getFilesDir().getAbsolutePath() + "/"
					+ path);
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
			}
		}
	}

	
	/**
	 * 从文件中读取Xml
	 * @param ifSd
	 * @param path
	 * @param adapter 适配器，用来记录写入时间
	 * @return 返回InputStream
	 */
	public FileInputStream readXmlFromFile(boolean ifSd, String path,
			MyDataAdapter adapter) {
		FileInputStream fin = null;
		try {
			if (ifSd) {//是否从sd卡读取
				Log.i(TAG, "read from sd");
				File myFile = new File(mkdirAppRoot().getAbsolutePath() + "/"
						+ path);
				// Because a file that does not exist is never a file, the download runs only when
				// nothing exists at the path.
				if (!myFile.exists() && !myFile.isFile()) {
					String url = "http://coupon.ddmap.com/api/city.xml";// download...
					InputStream downloadin = HttpUtils
							.getStreamFromURL(url);
					// The downloaded copy is written where the read below looks, on the card.
					writeXMLFromNetToFile(ifSd, path,
							inputStream2String(downloadin), Context.MODE_PRIVATE,adapter);
				}
				// If the download or the write failed, this open throws, the exception is printed
				// and null is returned.
				fin = new FileInputStream(myFile);
			} else {
				Log.i(TAG, "read from shouji");
				String fileRoot=context.getFilesDir().getPath() + "//";
				File myFile = new File(fileRoot
						+ path);
				if (!myFile.exists() && !myFile.isFile()) {
					String url = "http://coupon.ddmap.com/api/city.xml";// download...
					InputStream downloadin = HttpUtils
							.getStreamFromURL(url);
					writeXMLFromNetToFile(ifSd, path,
							inputStream2String(downloadin),
							Context.MODE_PRIVATE,adapter);
				}
				// openFileInput reads from the app's files directory, the same place
				// openFileOutput wrote the downloaded copy.
				fin = context.openFileInput(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fin;
	}
	/**
	 * 判断资源文件是否存在,只有在手机内存中使用
	 * @return
	 */
	public boolean ifDbIsExists(){
		// Looks up the database file named citysxml.db in the app's database directory; existence
		// alone decides the result.
		String fileRoot=context.getDatabasePath("citysxml.db").toString();
		Log.i(TAG, fileRoot);
		File myFile = new File(fileRoot);
		if (myFile.exists() || myFile.isFile()) {
			return true;
		}else{
		return false;	
		}
		
	}
	/**
	 * 
	 * @param is
	 * @return 返回s类型字符串
	 */
	public String inputStream2String(InputStream is) {
		BufferedReader in = null;
		StringBuffer buffer = new StringBuffer();
		try {
			in = new BufferedReader(new InputStreamReader(is, "GBK"));
			String line = "";
			while ((line = in.readLine()) != null) {
				// Every line, the last one included, gets a trailing newline.
				buffer.append(line + "\n");
			}
		} catch (IOException e) {
			// A read that fails partway gives no text, so no partial copy is saved.
			throw new NetworkerException(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Replaces every occurrence of the text GBK, so a declaration such as encoding="GBK" no
		// longer names the encoding the bytes were decoded from.
		return buffer.toString().replace("GBK", "UTF-8");
	}
	/**
	 * 将网络上的模板写入文件
	 * @param ifSd
	 * @param path
	 * @param content  要存储的模板
	 * @param mode
     * @param adapter 适配器，用来更行版本
	 */
	public void writeXMLFromNetToFile(boolean ifSd, String path,
			String content, int mode,MyDataAdapter adapter) {
		String fileRoot=context.getFilesDir().getPath() + "//";
		FileOutputStream fout = null;
		OutputStreamWriter out = null;
		try {
			if (ifSd) {
				Log.i(TAG, "write to sd");
				File myFile = new File(mkdirAppRoot().getAbsolutePath() + "/"
						+ path);
				// As on the phone branch, mode decides whether the file is appended to or replaced.
				fout = new FileOutputStream(myFile, mode == Context.MODE_APPEND);
			} else {
				Log.i(TAG, "write to shouji");
				File myFile = new File(
						fileRoot
								+ path);
				// openFileOutput takes a bare file name; MODE_PRIVATE replaces the file and
				// MODE_APPEND adds to it.
				fout = context.openFileOutput(path, mode);
			}
			out = new OutputStreamWriter(fout);
			out.write(content);
			// Closing here and again in finally is harmless, because closing an already closed
			// stream has no effect.
			out.close();
			fout.close();
			long tempDmap=System.currentTimeMillis();
			// Integer division truncates to whole hours since the epoch; for example, 7,500,000 ms
			// gives 2.
			long hours=tempDmap/1000/60/60;
			// Reached only after the write succeeds, so a failed write leaves the stored time
			// unchanged.
			adapter.addCurrentTime(hours);
			Log.i(TAG, "write time databses");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param ifSd
	 * @param path
	 *            路径
	 * @return 返回字符串封装的List<String>
	 */
	public List<String> readFromFile(boolean ifSd, String path) {
		FileInputStream fin = null;
		List<String> content = new ArrayList<String>();
		try {
			// On the phone branch a missing file makes openFileInput throw; the exception is
			// caught and an empty list is returned, the same result the card branch gives
			// explicitly.
			if (!ifSd) {
				fin = context.openFileInput(path);
			} else {
				File myFile = new File(mkdirAppRoot().getAbsolutePath() + "/"
						+ path);
				if (!myFile.exists() && !myFile.isFile()) {
					return content;
				}
				fin = new FileInputStream(myFile);
			}
			// Lines are read as UTF-8 with their terminators stripped, which matches the newline
			// that writeToFile adds after each entry.
			InputStreamReader reader = new InputStreamReader(fin, "UTF-8");
			BufferedReader br = new BufferedReader(reader);
			String tempStr = "";
			while ((tempStr = br.readLine()) != null) {
				content.add(tempStr);
			}
			br.close();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * 将字符串List<String>写入文件
	 * @param ifSd
	 * @param path
	 * @param content
	 * @param mode
	 */
	public void writeToFile(boolean ifSd, String path, List<String> content,
			int mode) {
		FileOutputStream fout = null;
		OutputStreamWriter out = null;
		try {
			if (ifSd) {
				File myFile = new File(mkdirAppRoot().getAbsolutePath() + "/"
						+ path);
				// As on the phone branch, mode decides whether the lines are appended or replace the file.
				fout = new FileOutputStream(myFile, mode == Context.MODE_APPEND);
			} else {
				File myFile = new File(path);
				// Android's openFileOutput accepts only a plain file name, so path must not
				// contain a separator here.
				fout = context.openFileOutput(path, mode);
			}
			out = new OutputStreamWriter(fout);
			for (String s : content) {
				// A string containing its own line break comes back from readFromFile as several
				// entries.
				out.write(s + "\n");
			}
			out.close();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将对象写入对象流文件
	 * @param ifSd
	 * @param path
	 * @param object
	 * @param mode
	 */
	public void writeObjectToFile(boolean ifSd, String path, Object object,
			int mode) {
		FileOutputStream fout = null;
		try {
			if (ifSd) {
				File myFile = new File(mkdirAppRoot().getAbsolutePath() + "/"
						+ path);
				// The card branch ignores mode and always replaces the file.
				fout = new FileOutputStream(myFile);
			} else {
				File myFile = new File(path);
				fout = context.openFileOutput(path, mode);
			}
			// The whole object graph must be Serializable; otherwise writeObject throws and the
			// error is only printed.
			ObjectOutputStream oout = new ObjectOutputStream(fout);
			oout.writeObject(object);
			oout.close();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从文件中读取
	 * @param ifSd
	 * @param path
	 * @return
	 */
	public Object readObjectFromFile(boolean ifSd, String path) {
		FileInputStream fin = null;
		try {
			if (!ifSd) {
				fin = context.openFileInput(path);
			} else {
				File myFile = new File(mkdirAppRoot().getAbsolutePath() + "/"
						+ path);
				if (!myFile.exists() && !myFile.isFile()) {
					// A missing file, a failed read and a stored null all give null, so callers
					// cannot tell these cases apart.
					return null;
				}
				fin = new FileInputStream(myFile);
			}
			ObjectInputStream oin = new ObjectInputStream(fin);
			Object obj = oin.readObject();
			oin.close();
			fin.close();
			return obj;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 
	 * @param ifSd
	 *            是否是sd卡存储
	 * @param path
	 *            路径
	 *            该方法用来删除文件
	 */
	public void deleteAllFile(boolean ifSd, String path) {

		if (ifSd) {
			File file = new File(mkdirAppRoot().getAbsolutePath() + "/" + path);
			if (file != null && file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				// Only direct children are deleted; a non-empty subdirectory stays, because delete
				// removes only files and empty directories.
				for (File f : files) {
					f.delete();
				}
				Log.i("delete", "delete sd");
			}
		} else {
			// The phone branch ignores the root folder and scans the app's files directory,
			// deleting each file whose canonical path contains path anywhere; for example, "city"
			// matches both citys.xml and mycity.dat.
			File file = context.getFilesDir();
			if ((file != null) && file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					try {
						if (f.isFile()) {
							if (f.getCanonicalPath().indexOf(path) >= 0) {
								f.delete();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
