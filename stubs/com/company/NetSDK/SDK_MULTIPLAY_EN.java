package com.company.NetSDK;

public class SDK_MULTIPLAY_EN {
    public int nEnable;
}
