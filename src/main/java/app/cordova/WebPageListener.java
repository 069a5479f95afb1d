package app.cordova;

/**
 * A screen whose page can be (re)loaded from outside; a null or empty url reloads the current page.
 */
public interface WebPageListener {
    /**
     * BaseActivity leaves this abstract, so every page screen must implement it.
     */
    void onPageEvent(String url);
}
