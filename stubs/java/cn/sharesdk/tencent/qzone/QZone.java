/* Stand-in for ShareSDK's QQ空间 platform (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
