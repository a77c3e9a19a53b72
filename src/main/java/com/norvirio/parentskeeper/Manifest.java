/*
 * Holds the app-defined JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.norvirio.parentskeeper;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norvirio.parentskeeper.permission.JPUSH_MESSAGE";
    }
}
