package com.mm.android.direct.gdmsspad.config;

public class OEMConfig {
    private static final OEMConfig INSTANCE = new OEMConfig();
    public static OEMConfig instance() { return INSTANCE; }
    public boolean getIsNeedSimulatePush() { return false; }
}
