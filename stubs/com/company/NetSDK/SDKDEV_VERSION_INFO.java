// Stands in for the device SDK's version record (device type and software version, zero-terminated).
package com.company.NetSDK;

public class SDKDEV_VERSION_INFO {
    public byte[] szDevType = new byte[32];
    public byte[] szSoftWareVersion = new byte[64];
}
