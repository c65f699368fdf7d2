// Stands in for the device network SDK: logs in to the devices of devices.properties and answers for them.
package com.company.NetSDK;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class INetSDK {
    /** Login error codes: a wrong user or password, no device at that address and port. */
    public static final int ERR_PASSWORD = 1;
    public static final int ERR_NO_DEVICE = 2;

    /** Told of each logged-in device that drops. */
    public interface DisConnect {
        void invoke(long handle, String address, int port);
    }

    private static final Properties DEVICES = new Properties();
    /** Logged-in handles and the key prefix ("device.N.") of their device. */
    private static final Map<Long, String> LOGINS = new HashMap<Long, String>();
    private static long sLastHandle;
    private static DisConnect sDisConnect;

    static {
        try (InputStream in = INetSDK.class.getResourceAsStream("devices.properties")) {
            DEVICES.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static synchronized void Init(DisConnect disConnect) {
        sDisConnect = disConnect;
    }

    /**
     * Logs in to the device at address and port.
     * @param result gets {channel count, error code}
     * @return the new handle, or 0 (see the error code)
     */
    public static synchronized long Login(String address, int port, String user, String password, int[] result) {
        String key = find(address, port);
        if (key == null) {
            result[1] = ERR_NO_DEVICE;
            return 0;
        }
        if (!DEVICES.getProperty(key + "user").equals(user) || !DEVICES.getProperty(key + "password").equals(password)) {
            result[1] = ERR_PASSWORD;
            return 0;
        }
        LOGINS.put(++sLastHandle, key);
        result[0] = value(key, "channels");
        return sLastHandle;
    }

    public static synchronized boolean Logout(long handle) {
        return LOGINS.remove(handle) != null;
    }

    /** The device at address and port drops: its logins end and the disconnect callback hears of each. */
    public static boolean DropDevice(String address, int port) {
        List<Long> dropped = new ArrayList<Long>();
        synchronized (INetSDK.class) {
            String key = find(address, port);
            for (Iterator<Map.Entry<Long, String>> it = LOGINS.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Long, String> login = it.next();
                if (login.getValue().equals(key)) {
                    dropped.add(login.getKey());
                    it.remove();
                }
            }
        }
        for (long handle : dropped) {
            sDisConnect.invoke(handle, address, port);
        }
        return !dropped.isEmpty();
    }

    /** type 15: SDKDEV_VERSION_INFO. */
    public static synchronized boolean QueryDevState(long handle, int type, Object info, int waitTime) {
        String key = LOGINS.get(handle);
        if (key == null || type != 15) {
            return false;
        }
        SDKDEV_VERSION_INFO version = (SDKDEV_VERSION_INFO) info;
        copy(DEVICES.getProperty(key + "devtype"), version.szDevType);
        copy(DEVICES.getProperty(key + "version"), version.szSoftWareVersion);
        return true;
    }

    /** type 257: SDK_MULTIPLAY_EN. */
    public static synchronized boolean QuerySystemInfo(long handle, int type, Object info, int waitTime) {
        String key = LOGINS.get(handle);
        if (key == null || type != 257) {
            return false;
        }
        ((SDK_MULTIPLAY_EN) info).nEnable = value(key, "multiplay");
        return true;
    }

    /** command 1: SDKDEV_SYSTEM_ATTR_CFG. */
    public static synchronized boolean GetDevConfig(long handle, int command, int channel, Object out, int waitTime) {
        String key = LOGINS.get(handle);
        if (key == null || command != 1) {
            return false;
        }
        ((SDKDEV_SYSTEM_ATTR_CFG) out).byDevType = (byte) value(key, "typecode");
        return true;
    }

    private static String find(String address, int port) {
        for (int n = 1; DEVICES.getProperty("device." + n + ".address") != null; n++) {
            String key = "device." + n + ".";
            if (DEVICES.getProperty(key + "address").equals(address) && value(key, "port") == port) {
                return key;
            }
        }
        return null;
    }

    private static int value(String key, String field) {
        return Integer.parseInt(DEVICES.getProperty(key + field));
    }

    /** Writes text zero-terminated into to. */
    private static void copy(String text, byte[] to) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(bytes.length, to.length - 1);
        System.arraycopy(bytes, 0, to, 0, n);
        to[n] = 0;
    }
}
