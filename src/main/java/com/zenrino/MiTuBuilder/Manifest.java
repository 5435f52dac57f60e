/*
 * Exposes a single app-specific permission name as a string constant inside a nested permission
 * class.
 */
package com.zenrino.MiTuBuilder;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.zenrino.MiTuBuilder.permission.MIPUSH_RECEIVE";
    }
}
