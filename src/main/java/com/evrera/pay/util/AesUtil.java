package com.evrera.pay.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 * 
 */
public class AesUtil {

	private AesUtil() {
	}

	/**
	 * 生成秘钥
	 * 
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String generateKey() throws NoSuchAlgorithmException {
		// 用128位密钥进行加密
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128);
		SecretKey secretKey = keyGenerator.generateKey();

		return CryptoUtils.bytesToHex(secretKey.getEncoded()); // Hex
	}

	/**
	 * 加密
	 * 
	 * @param content
	 *            需要加密的内容
	 * @param key
	 *            加密密码
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String encrypt(String content, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 创建密码器
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		// 初始化
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtils.hexToBytes(key), "AES"));

		byte[] contentCode = content.getBytes("UTF-8");

		// 加密
		byte[] result = cipher.doFinal(contentCode);

		return CryptoUtils.toHex(result);
	}
  


	/**
	 * 解密
	 * 
	 * @param key
	 *            解密密码
	 * @param content
	 *            待解密内容
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String decrypt(String key, byte[] content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 十六进制的密钥，转换为二进制
		byte[] keyBytes = CryptoUtils.hexToBytes(key);

		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

		// 创建密码器
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		// 初始化
		cipher.init(Cipher.DECRYPT_MODE, keySpec);

		// 解密
		byte[] result = cipher.doFinal(content);

		return new String(result, "GBK");
	}

}
