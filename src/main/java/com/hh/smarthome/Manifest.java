/*
 * Holds this package's permission name as a compile-time constant.
 */
package com.hh.smarthome;

public final class Manifest { 
    public static final class permission {
        public static final String smarthome="getui.permission.GetuiService.com.hh.smarthome";
    }
}
