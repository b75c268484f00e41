/*
 * Holds permission names as string constants: one package-scoped permission and the platform
 * fine-location permission.
 */
package com.melrozo;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.melrozo.permission.C2D_MESSAGE";

        public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    }
}
