/*
 * Reads OEM switches from the /oem.properties resource; the single instance caches nothing and
 * loads the file again on every query.
 */
package com.mm.android.direct.gdmsspad.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** OEM settings from the shipped /oem.properties. */
public class OEMConfig {
    private static final OEMConfig INSTANCE = new OEMConfig();
    public static OEMConfig instance() { return INSTANCE; }

    public boolean getIsNeedSimulatePush() {
        Properties p = new Properties();
        try {
            InputStream in = OEMConfig.class.getResourceAsStream("/oem.properties");
            p.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // parseBoolean is true only for "true" in any case; a missing property gives null, which
        // parses to false.
        return Boolean.parseBoolean(p.getProperty("simulate_push"));
    }
}
