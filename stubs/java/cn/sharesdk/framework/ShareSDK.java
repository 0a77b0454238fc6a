/*
 * Stand-in for ShareSDK (sharing and sign-in through QQ, WeChat and Weibo, services not rebuilt): getPlatform
 * hands out a Platform whose actions fail, and its listener, if one is set, hears the error.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
