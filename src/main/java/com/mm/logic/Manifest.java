/*
 * Holds one permission name constant, the same string as com.mm.common.Manifest.
 */
package com.mm.logic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mm.android.direct.qseehd.permission.C2D_MESSAGE";
    }
}
