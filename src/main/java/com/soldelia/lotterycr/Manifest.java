/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.soldelia.lotterycr;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.soldelia.lotterycr.permission.C2D_MESSAGE";
    }
}
