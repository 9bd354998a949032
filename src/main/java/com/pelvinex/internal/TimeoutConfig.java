/*
 * Static defaults that any code can change: frame size 370 by 480, retry count 5, retry delay 20,
 * and timeoutMillis 120000.
 */
package com.pelvinex.internal;

public class TimeoutConfig {
    public static int frameWidth = 370;
    public static int frameHeight = 480;
    public static int retryCount = 5;
    public static int retryDelay = 20;
    public static int timeoutMillis = 120000;
}
