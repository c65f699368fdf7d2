// Stands in for the maker's login component's login result.
package com.mm.Component.Login;

public class LoginHandle {
    public long handle;
    public int dvrType;
    public int channelNumber;
    public String deviceId;
    public int errorCode;
}
