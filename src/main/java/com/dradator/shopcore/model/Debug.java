/*
 * Holds one static int. Companion's getter and setter read and write it, so every caller shares a
 * single value, and H5PageModel copies it when it is built.
 */
package com.dradator.shopcore.model;

public final class Debug {

    public static int isDebug;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final int isDebug() {
            return Debug.isDebug;
        }

        public final void setDebug(int debug) {
            Debug.isDebug = debug;
        }
    }
}
