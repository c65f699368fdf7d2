package com.mm.Component.Login;

public class LoginInfo {
    public String deviceId;
}
