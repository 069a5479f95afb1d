// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), which no registry here serves.
// Only the members the app calls are present.
package com.shuyu.gsyvideoplayer;

public final class R {
    public static final class id {
        // The video surface's container (NormalGSYVideoPlayer gives it this id)
        public static final int surface_container = 0x00ff0001;
    }
}
