// Stands in for the device SDK's system attribute record (byDevType: the device type code).
package com.company.NetSDK;

public class SDKDEV_SYSTEM_ATTR_CFG {
    public byte byDevType;
}
