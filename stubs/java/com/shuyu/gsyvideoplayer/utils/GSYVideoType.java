/*
 * Stand-in for the video player library (com.shuyu.gsyvideoplayer), which no registry serves and
 * which renders video natively: it only keeps the chosen scaling type.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
