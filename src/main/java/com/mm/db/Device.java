/*
 * A plain holder for one row of devices: DeviceManager maps each field to a column, and
 * DeviceListParse fills the login fields from an account list.
 */
package com.mm.db;

/** A stored device. deviceType is how it logs in: 0 and 4 P2P (ip holds the serial), 1 and 2 IP, 3 domain. */
public class Device {

    /**
     * Stays 0 for a Device not read from the table, such as one built by DeviceListParse.
     */
    private int id;
    private String deviceName;
    private String ip;
    /**
     * Kept as text, like the port column and the parsed list field.
     */
    private String port;
    private String userName;
    private String passWord;
    /**
     * Defaults to 1, like the column, so a Device built without setDeviceType counts as an IP
     * login.
     */
    private int deviceType = 1;
    /**
     * type, previewType and playbackType default to 0, like their columns.
     */
    private int type;
    private int previewType;
    private int playbackType;
    /**
     * Counts ordinary channels only; ChannelManager sets the column together with the channel
     * rows.
     */
    private int channelCount;
    /**
     * Stored as 0 or 1; it decides whether ChannelManager keeps the device's zero channel.
     */
    private boolean supportPreview;
    /**
     * An int, written straight to the vto column.
     */
    private int isVTO;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassWord() { return passWord; }
    public void setPassWord(String passWord) { this.passWord = passWord; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPreviewType() { return previewType; }
    public void setPreviewType(int previewType) { this.previewType = previewType; }
    public int getPlaybackType() { return playbackType; }
    public void setPlaybackType(int playbackType) { this.playbackType = playbackType; }
    public int getChannelCount() { return channelCount; }
    public void setChannelCount(int channelCount) { this.channelCount = channelCount; }
    public boolean isSupportPreview() { return supportPreview; }
    public void setSupportPreview(boolean supportPreview) { this.supportPreview = supportPreview; }
    public int getIsVTO() { return isVTO; }
    public void setIsVTO(int isVTO) { this.isVTO = isVTO; }
}
