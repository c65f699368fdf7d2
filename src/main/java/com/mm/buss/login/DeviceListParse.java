package com.mm.buss.login;

import com.mm.db.Device;

import java.util.List;

public class DeviceListParse {
    private static final DeviceListParse INSTANCE = new DeviceListParse();
    public static DeviceListParse instance() { return INSTANCE; }
    public int parseListStr(String list, List<Device> out, int type) { return -1; }
}
