// Stands in for the device SDK's multi-preview (zero channel) switch record.
package com.company.NetSDK;

public class SDK_MULTIPLAY_EN {
    public int nEnable;
}
