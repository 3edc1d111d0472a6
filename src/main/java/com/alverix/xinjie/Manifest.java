/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.alverix.xinjie;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.alverix.xinjie.permission.JPUSH_MESSAGE";
    }
}
