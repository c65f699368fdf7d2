package com.company.NetSDK;

public class INetSDK {
    public static boolean QueryDevState(long handle, int type, Object info, int waitTime) { return false; }
    public static boolean QuerySystemInfo(long handle, int type, Object info, int waitTime) { return false; }
    public static boolean GetDevConfig(long handle, int command, int channel, Object out, int waitTime) { return false; }
}
