/*
 * A singleton that turns a newline-separated device list into Device objects for one login type.
 */
package com.mm.buss.login;

import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

/** Reads an account's device list: one device a line, "name,serial,address,port,user,password". */
public class DeviceListParse {
    private static final DeviceListParse INSTANCE = new DeviceListParse();
    public static DeviceListParse instance() { return INSTANCE; }

    /**
     * Appends the listed devices (of login type type; P2P types 0 and 4 keep the serial as ip) to out.
     * @return the number of devices, -1 for an empty list, -2 for an unreadable one (out unchanged)
     */
    public int parseListStr(String list, List<Device> out, int type) {
        // Caught first because splitting "" gives one empty line with a single field, which would
        // otherwise return -2.
        if (list.isEmpty()) {
            return -1;
        }
        // Devices are collected locally and appended only after every line parses, so one bad line
        // leaves out untouched.
        List<Device> devices = new ArrayList<Device>();
        for (String line : list.split("\n")) {
            // Limit -1 keeps trailing empty fields: "a,b,c,d,e," gives six fields with an empty
            // password, not five.
            String[] f = line.split(",", -1);
            if (f.length != 6) {
                return -2;
            }
            Device d = new Device();
            d.setDeviceName(f[0]);
            // Field 1 (the serial) for types 0 and 4, otherwise field 2 (the address). The field
            // not chosen is dropped.
            d.setIp(type == 0 || type == 4 ? f[1] : f[2]);
            d.setPort(f[3]);
            d.setUserName(f[4]);
            d.setPassWord(f[5]);
            d.setDeviceType(type);
            devices.add(d);
        }
        out.addAll(devices);
        return devices.size();
    }
}
