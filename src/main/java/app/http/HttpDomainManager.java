/*
 * Process-wide registry that maps tags to parsed base URLs, reached through a lazily created
 * singleton and paired with an OkHttp interceptor built from the manager itself. A static check
 * records whether the OkHttp client class is on the classpath, and construction fails when it is
 * not. putDomain parses each URL before storing it under a lock on the map, and setGlobalDomain is
 * putDomain with a fixed tag.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class HttpDomainManager {
    public static final boolean hasOkHttp;

    static {
        boolean hasOkHttp0;
        try {
            Class.forName("okhttp3.OkHttpClient");
            hasOkHttp0 = true;
        } catch (ClassNotFoundException cnfe) {
            hasOkHttp0 = false;
        }
        hasOkHttp = hasOkHttp0;
    }

    public final Interceptor interceptor;
    public boolean enabled = true;
    public final Map<String, HttpUrl> domains;

    private HttpDomainManager() {
        domains = new HashMap<>();
        if (!hasOkHttp) {
            throw new IllegalStateException("Must be dependency Okhttp");
        }
        interceptor = new DomainDns(this);
    }

    /**
     * Turns a parse exception or a null parse result into a NullPointerException carrying the URL
     * text, so putDomain never stores null; for example "not a url" has no scheme and fails here.
     */
    public final HttpUrl toHttpUrl(String url) {
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.parse(url);
        } catch (IllegalArgumentException e) {
        }
        if (httpUrl == null) {
            throw new NullPointerException(url);
        }
        return httpUrl;
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, so the
     * OkHttp check in the constructor runs then and not at startup.
     */
    public static class InstanceHolder {
        public static final HttpDomainManager instance = new HttpDomainManager();
    }

    public static final HttpDomainManager getInstance() {
        return InstanceHolder.instance;
    }

    public void putDomain(String webTag, String domain) {
        synchronized (domains) {
            domains.put(webTag, toHttpUrl(domain));
        }
    }

    public void setGlobalDomain(String domain) {
        putDomain("globalDomainName", domain);
    }
}
