// Stand-in for the push SDK's (Getui) data helpers: gzip and Base64.
package com.igexin.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class DataUtils {
	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data);
			gzip.close();
		} catch (IOException e) {
			return data;
		}
		return out.toByteArray();
	}

	public static byte[] encode(byte[] data, int flags) {
		return Base64.encode(data, flags);
	}
}
