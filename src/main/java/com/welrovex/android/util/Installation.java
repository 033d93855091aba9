/*
 * Returns a random per-install UUID string, written to a file in the app's private files folder on
 * the first call and read back on every call.
 */
package com.welrovex.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * @Description 安装标识：首次使用时生成，保存在应用文件中
 */
public class Installation {

	private static final String INSTALLATION = "INSTALLATION";

	public synchronized static String id(Context context) {
		File file = new File(context.getFilesDir(), INSTALLATION);
		try {
			// Being synchronized keeps two first calls from writing different ids; a fresh write
			// is read back too, so both paths return the file contents.
			if (!file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
				out.close();
			}
			RandomAccessFile in = new RandomAccessFile(file, "r");
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
