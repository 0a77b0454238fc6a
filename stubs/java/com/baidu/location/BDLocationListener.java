/* Stand-in for Baidu's BDLocationListener (see LocationClient): hears a location, on the main thread. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
