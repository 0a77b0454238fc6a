package com.evrera.pay.config;

/**
 * SDK常量。SECRET_ID 由接入方换成自己的，与 HttpRequestTask 的 appId 一样。
 */
public class PayConfig {

    public static String SECRET_ID = "YOUR_SECRET_ID";

    /**
     * 内置传输证书的CA id；服务器下发新证书后改用 pref "txcaid"
     */
    public static String defaultCaId = "0";

    /**
     * filesDir 下存放证书的目录
     */
    public static String rootDir = "UmfSdk";
}
