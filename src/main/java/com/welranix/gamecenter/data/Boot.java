/*
 * Holds Ethernet and Wi-Fi MAC address strings plus a version string.
 */
package com.welranix.gamecenter.data;

public class Boot {
    public String ethMac, wifiMac;
    public String version;
}
