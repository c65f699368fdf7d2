// Stands in for the maker's login component's listener interface.
package com.mm.Component.Login;

public interface ILoginListener {
    void onBeforeLogout(String deviceID);

    boolean onDeviceRealLogin(LoginInfo loginInfo, LoginHandle loginHandle, String address);

    void onDisConnect(String deviceId, int loginId, String address);
}
