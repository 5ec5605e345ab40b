package com.evnoto.fortune_app.app.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 十六进制字符串转换与加解密
 */

public class HexStringUtil {
    /**
     * 编码方式
     */
    public static final String DES = "DES";
    public static final String AES = "AES";

    public @interface ENCODES {
    }

    /**
     * 二进制转字符串
     *
     * @param b 字节数组
     * @return 十六进制字符串
     */
    public static String parseByte2HexStr(byte[] b) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0Xff);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }

    /**
     * 字符串转二进制
     *
     * @param hexString 十六进制字符串
     * @return 字节数组，空字符串时为null
     */
    public static byte[] parseHexStr2Byte(String hexString) {
        if (hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(
                    i * 2 + 1, i * 2 + 2), 16);

            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * 初始化存储key
     *
     * @param passWord 此次加密解密的密码 确保收发加密解密用的密钥是一致
     * @param encode   {@link #DES} {@link #AES}
     * @return 生成的密钥
     * @throws Exception
     */
    public static byte[] initPassWord(@ENCODES String encode, @NonNull String passWord) throws Exception {
        //构造发送密钥: PBKDF2 with a fixed salt, so the same password gives the same key on both sides
        SecretKeyFactory kgs = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        int keyLength = 0;

        switch (encode) {
            case AES:
                keyLength = 128;
                break;
            case DES:
                keyLength = 64;
                break;

        }

        SecretKey sks = kgs.generateSecret(new PBEKeySpec(passWord.toCharArray(), encode.getBytes("utf-8"), 10000, keyLength));
        byte[] InOutPassWord = sks.getEncoded();
        return InOutPassWord;
    }

    /**
     * @param encode    {@link #DES} {@link #AES}
     * @param mode      算法mode  cbc  ecb  ofb  pcbc等
     * @param isEncode  加解密启用哪个
     * @param sr        加解密内容
     * @param PassWord  加解密的key
     * @param instance  加解密向量
     * @return 加解密结果
     */
    public static byte[] en_decode(@ENCODES String encode, @NonNull String mode, boolean isEncode, @NonNull byte[] sr, @NonNull byte[] PassWord, @Nullable byte[] instance) throws GeneralSecurityException {
        SecretKey securekeys = null;
        Cipher cipher = Cipher.getInstance(mode);
        switch (encode) {
            case AES:
                securekeys = new SecretKeySpec(PassWord, encode);
                break;

            case DES:
                DESKeySpec desKeySpec = new DESKeySpec(PassWord);
                SecretKeyFactory factory = SecretKeyFactory.getInstance(encode);
                securekeys = factory.generateSecret(desKeySpec);
                break;
        }
        int cipherMode = isEncode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (instance == null) {
            cipher.init(cipherMode, securekeys);
        } else {
            cipher.init(cipherMode, securekeys, new IvParameterSpec(instance));
        }
        byte[] out_data = cipher.doFinal(sr);  //加解密过程
        return out_data;
    }
}
