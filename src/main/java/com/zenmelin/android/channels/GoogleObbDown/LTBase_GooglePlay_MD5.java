/*
 * Computes MD5 digests of byte arrays, files and streams, returned either as 32-character
 * lower-case hex strings or as raw bytes. All hex output passes through byteArrayToHexString,
 * which writes each byte as exactly two digits from the table below. Every public method returns
 * null instead of throwing when the digest cannot be produced.
 */
package com.zenmelin.android.channels.GoogleObbDown;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5（Message Digest Algorithm 5）信息摘要算法
 * 
 */
public class LTBase_GooglePlay_MD5 {

	// 十六进制字符表
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 生成字节数组的md5校验值（十六进制字符串）
	 *
	 * @param buffer
	 * @return
	 */
	public final static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			return byteArrayToHexString(md);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 生成字节数组的md5校验值（原始字节）
	 *
	 * @param buffer
	 * @return
	 */
	public final static byte[] getRawDigest(byte[] buffer) {
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			return mdTemp.digest();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 生成文件的md5校验值
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Hashes only the len bytes actually read, so a short final chunk adds no leftover
			// bytes from the previous read.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The stream is closed on the error path too before null is returned.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception closeException) {
				closeException.printStackTrace();
			}
			return null;
		}
		return byteArrayToHexString(digest.digest());
	}

	/**
	 * 生成InputStream的md5校验值
	 *
	 * @param in InputStream
	 * @return md5校验值
	 */
	public static String getFileMD5(InputStream in) {
		if (in == null) {
			return null;
		}
		MessageDigest digest = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			// The caller's stream is closed after a full read.
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return byteArrayToHexString(digest.digest());
	}

	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	// 将一个字节转成十六进制形式的字符串
	private static String byteToHexString(byte b) {
		// Java bytes are signed, so negatives are shifted into 0..255. For example, -1 becomes
		// 255, giving d1 = 15 and d2 = 15 and thus "ff". A byte of 10 gives "0a", keeping the
		// leading zero.
		int n = b;
		if (n < 0) {
			n = 256 + n;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}
}
