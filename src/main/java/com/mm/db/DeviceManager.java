package com.mm.db;

import java.util.ArrayList;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    public static DeviceManager instance() { return INSTANCE; }
    public Device getDeviceByID(int id) { return null; }
    public Device getDeviceByChannelID(int channelId) { return null; }
    public ArrayList<Device> getAllDevices() { return new ArrayList<Device>(); }
    public void updateDevice(Device device) { }
    public void updateDeviceAboutVTO(int isVTO, int deviceId) { }
}
