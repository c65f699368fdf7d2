package com.mm.db;

public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    public static ChannelManager instance() { return INSTANCE; }
    public void updateChannelNames(int deviceId, String[] names) { }
    public void updateChannelVTO(int isVTO, int deviceId, int num) { }
    public void insertZeroChannel(Device device, int startIndex) { }
    public String getChannelName(int channelId) { return null; }
}
