package com.mm.Component.NameSolution;

import com.mm.Component.Login.LoginHandle;

public class INameSolution {
    private static final INameSolution INSTANCE = new INameSolution();
    public static INameSolution instance() { return INSTANCE; }
    public void AddP2PInfo(String server, String password, String domain, int port) { }
    public String GetDeviceList(String user, String password, String serverURL) { return ""; }
    public LoginHandle GetDeviceHandle(DeviceLoginInfo info, char[] realIp) { return new LoginHandle(); }
    public void updatePreLoginDevice(DeviceLoginInfo info) { }
}
