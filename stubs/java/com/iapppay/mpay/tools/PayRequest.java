/*
 * Stand-in for com.iapppay.mpay.tools.PayRequest of the iapppay billing SDK: builds the pay request
 * as "k=v&...&sign=S" with S the HMAC-MD5 (hex) of the part before "&sign=" under the app key, and
 * checks a pay result "transdata=T&sign=S" the same way.
 */
package com.iapppay.mpay.tools;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayRequest {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void addParam(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public String genSignedUrlParamString(String appKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		String data = sb.toString();
		return data + "&sign=" + sign(data, appKey);
	}

	/** Whether a pay result "transdata=T&sign=S" was signed with appKey. */
	public static boolean isLegalSign(String signValue, String appKey) {
		if (signValue == null || appKey == null || !signValue.startsWith("transdata=")) return false;
		int at = signValue.lastIndexOf("&sign=");
		if (at < 0) return false;
		String data = decode(signValue.substring("transdata=".length(), at));
		return same(sign(data, appKey), signValue.substring(at + "&sign=".length()));
	}

	/** Whether a string made by genSignedUrlParamString was signed with appKey. */
	public static boolean isLegalParamString(String signed, String appKey) {
		if (signed == null || appKey == null) return false;
		int at = signed.lastIndexOf("&sign=");
		if (at < 0) return false;
		return same(sign(signed.substring(0, at), appKey), signed.substring(at + "&sign=".length()));
	}

	/** A pay result "transdata=T&sign=S" for the data T, signed with appKey. */
	public static String signResult(String transdata, String appKey) {
		return "transdata=" + encode(transdata) + "&sign=" + sign(transdata, appKey);
	}

	private static String sign(String data, String appKey) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			byte[] key = appKey.getBytes(StandardCharsets.UTF_8);
			// HMAC pads the key with zeros, so an empty key is the key {0} (SecretKeySpec refuses empty)
			mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacMD5"));
			byte[] h = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : h) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean same(String a, String b) {
		return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
