// A plain stand-in for kobjects Base64 (org.kobjects.base64), written for this project.
package org.kobjects.base64;

/**
 * Base64 编码, 交给 android.util.Base64 (不换行)
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
