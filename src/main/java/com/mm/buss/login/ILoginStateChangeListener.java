/*
 * Told before a device logs out and when its connection drops.
 */
package com.mm.buss.login;

public interface ILoginStateChangeListener {
    void onBeforeLogout(String deviceID);

    void onDisconnect(String deviceId, int loginId, String address);
}
