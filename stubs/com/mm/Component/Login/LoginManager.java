package com.mm.Component.Login;

import com.mm.Api.LoginParam;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    public static LoginManager instance() { return INSTANCE; }
    public void attachListener(ILoginListener listener) { }
    public LoginHandle login(LoginParam param) { return new LoginHandle(); }
    public void logout(String deviceId) { }
    public void logoutAllDevice() { }
}
