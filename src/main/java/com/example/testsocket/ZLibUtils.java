/*
 * Compresses bytes into a caller's stream and inflates them back. compress finishes the deflate
 * stream but leaves os open, and the byte-array decompress turns any failure into an empty array.
 */
package com.example.testsocket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

// zlib 压缩、解压
public class ZLibUtils {
	public static void compress(byte[] data, OutputStream os) throws Exception {
		DeflaterOutputStream dos = new DeflaterOutputStream(os);
		dos.write(data, 0, data.length);
		dos.finish();
		dos.flush();
	}

	// 数据错误时返回空数组
	public static byte[] decompress(byte[] data) {
		try {
			return decompress(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public static byte[] decompress(InputStream is) throws Exception {
		InflaterInputStream iis = new InflaterInputStream(is);
		ByteArrayOutputStream o = new ByteArrayOutputStream(1024);
		byte[] buf = new byte[1024];
		int i;
		// Reads 1 KB at a time until read returns -1 at the end of the data.
		while ((i = iis.read(buf)) > 0)
			o.write(buf, 0, i);
		return o.toByteArray();
	}
}
