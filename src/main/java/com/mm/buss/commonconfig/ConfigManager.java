/*
 * A singleton that forwards a device configuration read to INetSDK.GetDevConfig for a login
 * handle.
 */
package com.mm.buss.commonconfig;

import com.company.NetSDK.INetSDK;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.OUT_GetDevConfig;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public static ConfigManager instance() { return INSTANCE; }

    /** Reads configuration nCommand of the device into out.outData[0] (nCommand 1: SDKDEV_SYSTEM_ATTR_CFG). */
    public boolean getDevConfig(long handle, IN_GetDevConfig in, OUT_GetDevConfig out) {
        // Only out.outData[0] is passed, so outData needs at least one element, holding the object
        // that the call fills. The call's boolean is returned unchanged.
        return INetSDK.GetDevConfig(handle, in.nCommand, in.nChannelID, out.outData[0], 5000);
    }
}
