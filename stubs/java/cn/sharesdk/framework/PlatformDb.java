/* Stand-in for ShareSDK's PlatformDb (see Platform): a platform's stored account, always empty here. */
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getToken() {
        return "";
    }

    public String getUserId() {
        return "";
    }
}
