/*
 * sign(Map) yields the token. sign(url, params) appends URL-encoded parameters followed by that
 * token. The other methods forward to one of these two. The token is computed over the raw values,
 * while the URL carries encoded ones.
 */
package cn.albevex.util;

import android.util.Log;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：token为除token外全部参数（按键排序的k=v用&连接，再接密钥）的MD5（小写十六进制）。
 * 拼URL的方法自己算token并放在URL末尾，不改动传入的参数表。
 */
public class SignUtil {

	static final String SECRET = "YOUR_APP_KEY";

	public static String sign(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
			if (!"token".equals(e.getKey())) {
				// Each pair is followed by '&', so the secret comes right after a trailing '&'.
				// Example: {b=2, a=1, token=x} hashes "a=1&b=2&" plus the secret.
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((sb + SECRET).getBytes("UTF-8"));
			// %032x restores the leading zeros that BigInteger drops, giving exactly 32 hex
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String makeToken(Map<String, ?> params) { return sign(params); }
	public static String getToken(Map<String, ?> params) { return sign(params); }
	public static String createToken(Map<String, ?> params) { return sign(params); }
	public static String buildToken(Map<String, ?> params) { return sign(params); }
	public static String signObjects(Map<String, ?> params) { return sign(params); }
	public static String signUpload(Map<String, ?> params) { return sign(params); }

	/**
	 * GET请求的URL：url?k=v&...&token=T
	 */
	public static String sign(String url, Map<String, ?> params) {
		// Uses '&' when the url already holds a query.
		StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
		try {
			for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
				if (!"token".equals(e.getKey())) {
					// Example: "path" with {q=a b} becomes "path?q=a+b&token=T", because
					// URLEncoder turns the space into '+'.
					sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.append("token=").append(sign(params)).toString();
	}

	public static String buildUrl(String url, Map<String, ?> params) { return sign(url, params); }
	public static String signUrl(String url, Map<String, ?> params) { return sign(url, params); }
	public static String buildQueryUrl(String url, Map<String, ?> params) { return sign(url, params); }
	public static String buildRequestUrl(String url, Map<String, ?> params) { return sign(url, params); }
	public static String buildSignedUrl(String url, Map<String, ?> params) { return sign(url, params); }

	public static void signAndLog(String url, Map<String, ?> params) {
		// Writes the signed URL to the debug log and returns nothing.
		Log.d("mama", sign(url, params));
	}
}
