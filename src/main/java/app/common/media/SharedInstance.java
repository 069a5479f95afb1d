/*
 * Lazily created shared holder of one int mode, reached through the synchronized getInstance
 * accessor.
 */
package app.common.media;

public class SharedInstance {

    public static SharedInstance instance;

    public int mode;

    public synchronized static SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }


}
