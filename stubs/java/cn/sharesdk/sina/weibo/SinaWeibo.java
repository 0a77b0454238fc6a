/* Stand-in for ShareSDK's 新浪微博 platform (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
