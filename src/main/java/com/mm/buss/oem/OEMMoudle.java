/*
 * An eagerly created singleton whose getters return string settings from oem.properties.
 */
package com.mm.buss.oem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The OEM settings of this build, read once from the classpath resource /oem.properties. */
public class OEMMoudle {
    private static final OEMMoudle INSTANCE = new OEMMoudle();
    private final Properties mSettings = new Properties();

    private OEMMoudle() {
        // This runs during class initialization, so an IOException rethrown here makes the first
        // use of OEMMoudle fail with ExceptionInInitializerError.
        try (InputStream in = OEMMoudle.class.getResourceAsStream("/oem.properties")) {
            mSettings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static OEMMoudle instance() { return INSTANCE; }
    /**
     * Each getter returns null when its key is absent from the file.
     */
    public String getIdentifier() { return mSettings.getProperty("identifier"); }
    public String getIsIdentifier() { return mSettings.getProperty("is_identifier"); }
    public String getDefaultChnName() { return mSettings.getProperty("default_channel_name"); }
}
