/*
 * Delegates both directions to the Base64 class of Apache Commons Codec, which has the same simple
 * name, so the full class name is written out.
 */
package com.pelraro.zhsc.security;

/**
 * TripleDES 用的 Base64 编解码（标准字母表，不分行）。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64(data);
	}

	public static byte[] decode(byte[] data) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}
}
