/*
 * Holds this build's channel name as one mutable static string.
 */
package com.sq.jni;

public class PlatformCenter {
    /**
     * Channel name of this build, sent with the links followed from the FAQ page.
     */
    public static String Channel = "uc";
}
