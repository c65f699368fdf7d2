// Stands in for the maker's login component: logs devices in and out through INetSDK (P2P ones through INameSolution) and tells its listeners.
package com.mm.Component.Login;

import com.company.NetSDK.INetSDK;
import com.mm.Api.LoginParam;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    public static LoginManager instance() { return INSTANCE; }

    private final List<ILoginListener> mListeners = new ArrayList<ILoginListener>();
    /** The logged-in devices by device id, and the address each logged in at. */
    private final Map<String, LoginHandle> mHandles = new HashMap<String, LoginHandle>();
    private final Map<String, String> mAddresses = new HashMap<String, String>();

    private LoginManager() {
        INetSDK.Init(new INetSDK.DisConnect() {
            @Override
            public void invoke(long handle, String address, int port) {
                onDisConnect(handle);
            }
        });
    }

    public synchronized void attachListener(ILoginListener listener) {
        mListeners.add(listener);
    }

    /** Logs in to the device of param (loginType 0: by serial through P2P; else at domain and port) unless it is logged in. */
    public synchronized LoginHandle login(LoginParam param) {
        LoginHandle loginHandle = mHandles.get(param.deviceID);
        if (loginHandle != null) {
            return loginHandle;
        }
        String address = param.domain;
        if (param.loginType == 0) {
            DeviceLoginInfo info = new DeviceLoginInfo();
            info.deviceID = param.deviceID;
            info.user = param.user;
            info.passWord = param.passWord;
            info.deviceSequence = param.deviceSequence;
            info.p2pServer = param.p2pServer;
            loginHandle = INameSolution.instance().GetDeviceHandle(info, new char[256]);
            address = param.deviceSequence;
        } else {
            int[] result = new int[2];
            loginHandle = new LoginHandle();
            loginHandle.handle = INetSDK.Login(param.domain, param.port, param.user, param.passWord, result);
            loginHandle.channelNumber = result[0];
            loginHandle.errorCode = result[1];
        }
        loginHandle.deviceId = param.deviceID;
        if (loginHandle.handle == 0) {
            return loginHandle;
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.deviceId = param.deviceID;
        for (ILoginListener listener : mListeners) {
            if (!listener.onDeviceRealLogin(loginInfo, loginHandle, address)) {
                INetSDK.Logout(loginHandle.handle);
                loginHandle.handle = 0;
                return loginHandle;
            }
        }
        mHandles.put(param.deviceID, loginHandle);
        mAddresses.put(param.deviceID, address);
        return loginHandle;
    }

    public synchronized void logout(String deviceId) {
        LoginHandle loginHandle = mHandles.remove(deviceId);
        if (loginHandle == null) {
            return;
        }
        mAddresses.remove(deviceId);
        for (ILoginListener listener : mListeners) {
            listener.onBeforeLogout(deviceId);
        }
        INetSDK.Logout(loginHandle.handle);
    }

    public synchronized void logoutAllDevice() {
        for (String deviceId : new ArrayList<String>(mHandles.keySet())) {
            logout(deviceId);
        }
    }

    /** The SDK dropped handle: the device is forgotten and the listeners told. */
    private synchronized void onDisConnect(long handle) {
        for (Map.Entry<String, LoginHandle> login : mHandles.entrySet()) {
            if (login.getValue().handle == handle) {
                String deviceId = login.getKey();
                mHandles.remove(deviceId);
                String address = mAddresses.remove(deviceId);
                for (ILoginListener listener : mListeners) {
                    listener.onDisConnect(deviceId, (int) handle, address);
                }
                return;
            }
        }
    }
}
