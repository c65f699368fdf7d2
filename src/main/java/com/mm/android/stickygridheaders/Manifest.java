/*
 * Holds the same C2D_MESSAGE permission string as the qseehd Manifest.
 */
package com.mm.android.stickygridheaders;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mm.android.direct.qseehd.permission.C2D_MESSAGE";
    }
}
