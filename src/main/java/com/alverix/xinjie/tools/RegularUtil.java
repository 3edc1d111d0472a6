package com.alverix.xinjie.tools;

/**
 * Input checks.
 */
public class RegularUtil {

    /** An 11-digit mobile number starting with 1. */
    public static boolean isMobile(String s) {
        return s != null && s.matches("^1[0-9]{10}$");
    }
}
