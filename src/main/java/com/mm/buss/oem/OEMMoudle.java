package com.mm.buss.oem;

public class OEMMoudle {
    private static final OEMMoudle INSTANCE = new OEMMoudle();
    public static OEMMoudle instance() { return INSTANCE; }
    public String getIdentifier() { return null; }
    public String getIsIdentifier() { return null; }
    public String getDefaultChnName() { return null; }
}
