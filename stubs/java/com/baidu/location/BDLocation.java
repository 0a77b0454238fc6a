/* Stand-in for Baidu's BDLocation (see LocationClient): a location that knows only its province. */
package com.baidu.location;

public class BDLocation {
    private final String province;

    BDLocation(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }
}
