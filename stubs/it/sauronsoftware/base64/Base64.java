package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Sauron Software's Java Base64 library (not served by Maven Central): its string
 * calls, over java.util.Base64 (UTF-8 text).
 */
public class Base64 {
	public static String encode(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String s) {
		return new String(java.util.Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
