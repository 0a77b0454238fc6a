/* Stand-in for ShareSDK's 微信好友 platform (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
