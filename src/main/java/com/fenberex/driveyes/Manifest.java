/*
 * Exposes one permission name as a string constant nested in a holder class named permission.
 */
package com.fenberex.driveyes;

public final class Manifest {

    public static final class permission {
        /**
         * 极光推送用的
         */
        public static final String JPUSH_MESSAGE = "com.fenberex.driveyes.permission.JPUSH_MESSAGE";
    }
}
