/*
 * Holds one permission name as a constant inside a nested permission class.
 */
package com.mm.common;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mm.android.direct.qseehd.permission.C2D_MESSAGE";
    }
}
