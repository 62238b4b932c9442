package com.pelsanex.openid.baidu;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Where the signed-in account's token file ("token") is kept: on the SD card when there is one,
 * else in the app's private files; and the cipher of its content (AES under the MD5 of the key,
 * Base64 text).
 */
public class Util {
	private static final String ACCOUNT_FILE = "token";

	/**
	 * The "pelsanex" folder at the external storage root. The SD-card read and write methods take
	 * file names inside it.
	 */
	private static File sdDir() {
		return new File(Environment.getExternalStorageDirectory(), "pelsanex");
	}

	public static boolean hasSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Any failure, including a missing file, gives null.
	 */
	public static String readFileFromSDCard(String name) {
		try {
			return read(new FileInputStream(new File(sdDir(), name)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the account file from private files, giving null when it is missing or unreadable.
	 */
	public static String readAccountFromCache(Context context) {
		try {
			return read(context.openFileInput(ACCOUNT_FILE));
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeFileFromSDCard(String data, String name) throws Exception {
		// The folder is made first, so the first write on a fresh card works.
		sdDir().mkdirs();
		write(new FileOutputStream(new File(sdDir(), name)), data);
	}

	public static void writeFileFromCache(String data, String name, Context context) throws Exception {
		// MODE_PRIVATE replaces any existing content of the file.
		write(context.openFileOutput(name, Context.MODE_PRIVATE), data);
	}

	public static void cleanAccountFromSDCard() {
		new File(sdDir(), ACCOUNT_FILE).delete();
	}

	public static void cleanAccountFromCache(Context context) {
		context.deleteFile(ACCOUNT_FILE);
	}

	public static String encrypt(String key, String data) throws Exception {
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
		return java.util.Base64.getEncoder().encodeToString(sealed);
	}

	public static String decrypt(String key, String data) throws Exception {
		// trim drops surrounding whitespace, such as a trailing newline in the file.
		byte[] sealed = java.util.Base64.getDecoder().decode(data.trim());
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(sealed), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// The MD5 digest is always 16 bytes, so the cipher is AES-128 whatever the key's length.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		// ECB takes no IV, so decrypt needs only the key; the mode string must match in both
		// directions.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
		return cipher;
	}

	private static String read(InputStream in) throws Exception {
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static void write(OutputStream out, String data) throws Exception {
		try {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
