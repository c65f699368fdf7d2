// Stands in for the maker's P2P name-solution component: finds devices by serial on the added P2P servers, lists an account's devices (devices.properties).
package com.mm.Component.NameSolution;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class INameSolution {
    private static final INameSolution INSTANCE = new INameSolution();
    public static INameSolution instance() { return INSTANCE; }

    private final Properties mDevices = new Properties();
    private final Set<String> mServers = new HashSet<String>();

    private INameSolution() {
        try (InputStream in = INameSolution.class.getResourceAsStream("/com/company/NetSDK/devices.properties")) {
            mDevices.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void AddP2PInfo(String server, String password, String domain, int port) {
        mServers.add(server);
    }

    /** The account's devices, one a line: "name,serial,address,port,user,password" (name: the device type); "" for a wrong user or password. */
    public synchronized String GetDeviceList(String user, String password, String serverURL) {
        if (!get("account.user").equals(user) || !get("account.password").equals(password)) {
            return "";
        }
        String list = "";
        for (String serial : get("account.devices").split(",")) {
            String key = find(serial);
            list += get(key + "devtype") + "," + serial + "," + get(key + "address") + "," + get(key + "port") + ","
                    + get(key + "user") + "," + get(key + "password") + "\n";
        }
        return list;
    }

    /** Logs in to the device of serial info.deviceSequence through the added server among info.p2pServer it is on; realIp gets that server. */
    public synchronized LoginHandle GetDeviceHandle(DeviceLoginInfo info, char[] realIp) {
        LoginHandle loginHandle = new LoginHandle();
        loginHandle.errorCode = INetSDK.ERR_NO_DEVICE;
        String key = find(info.deviceSequence);
        String server = key == null ? null : mDevices.getProperty(key + "p2pserver");
        if (server != null && mServers.contains(server) && Arrays.asList(info.p2pServer).contains(server)) {
            int[] result = new int[2];
            loginHandle.handle = INetSDK.Login(get(key + "address"), Integer.parseInt(get(key + "port")), info.user, info.passWord, result);
            loginHandle.channelNumber = result[0];
            loginHandle.errorCode = result[1];
            server.getChars(0, server.length(), realIp, 0);
        }
        return loginHandle;
    }

    /** This stand-in resolves every login afresh from the settings file, so it keeps no pre-login record. */
    public void updatePreLoginDevice(DeviceLoginInfo info) {
    }

    private String find(String serial) {
        for (int n = 1; mDevices.getProperty("device." + n + ".address") != null; n++) {
            if (get("device." + n + ".serial").equals(serial)) {
                return "device." + n + ".";
            }
        }
        return null;
    }

    private String get(String key) {
        return mDevices.getProperty(key);
    }
}
