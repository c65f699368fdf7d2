// Stands in for the maker's login component's login record given to listeners.
package com.mm.Component.Login;

public class LoginInfo {
    public String deviceId;
}
