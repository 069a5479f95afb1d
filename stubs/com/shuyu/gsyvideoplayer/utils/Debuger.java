// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), which no registry here serves.
// Only the members the app calls are present.
package com.shuyu.gsyvideoplayer.utils;

public class Debuger {
    // Turns on the player's debug log; the stand-in writes none
    public static void enable() {
    }
}
