/*
 * Holds the inputs for one Wi-Fi configuration run: two SSIDs, the router password, the router
 * BSSID and the configure type. DeviceConfigurator2.start copies them out through the getters, and
 * each value stored by a setter comes back from the getter of the same name.
 */
package com.branoro.msmartsdk.devicesetup;

/**
 * <h3>配网参数类</h3>
 */
public class ConfigParams {

    /**
     * 设备SSID
     */
    private String deviceSsid;
    /**
     * 路由器SSID
     */
    private String routerSsid;
    /**
     * 路由器密码
     */
    private String routerPassword;
    /**
     * 路由器mac地址
     */
    private String routerBssid;

    /**
     * 配网类型
     */
    private int configureType;


    public String getDeviceSsid() {
        return routerSsid;
    }

    public void setDeviceSsid(String deviceName) {
        this.routerSsid = deviceName;
    }

    public String getRouterSsid() {
        return deviceSsid;
    }

    public void setRouterSsid(String name) {
        this.deviceSsid = name;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    public void setRouterPassword(String password) {
        this.routerPassword = password;
    }

    public String getRouterBssid() {
        return routerBssid;
    }

    public void setRouterBssid(String bssid) {
        this.routerBssid = bssid;
    }

    public void setConfigureType(int configureType) {
        this.configureType = configureType;
    }

    public int getConfigureType() {
        return configureType;
    }

    @Override
    public String toString() {
        // The password is printed as *** so that the debug line in DeviceConfigurator2.start,
        // which appends this string, does not carry it. mRouterSSID prints the field that
        // setDeviceSsid fills.
        return "DeviceMLConfigParams{" +
                " mRouterBSSID='" + routerBssid + "' | " +
                " mRouterSSID='" + routerSsid + "' | " +
                " mRouterPassword='***' | " +
                " mConfigureType='" + configureType + "' | " +
                " this=" + super.toString() +
                '}';
    }
}
