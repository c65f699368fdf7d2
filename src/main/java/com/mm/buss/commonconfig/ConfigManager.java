package com.mm.buss.commonconfig;

import com.mm.params.IN_GetDevConfig;
import com.mm.params.OUT_GetDevConfig;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public static ConfigManager instance() { return INSTANCE; }
    public boolean getDevConfig(long handle, IN_GetDevConfig in, OUT_GetDevConfig out) { return false; }
}
