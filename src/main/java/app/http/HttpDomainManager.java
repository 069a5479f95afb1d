package app.http;

import java.util.HashMap;
import java.util.Map;

import l.a0;
import l.z;

public class HttpDomainManager {
    public static final boolean hasOkHttp;

    static {
        boolean hasOkHttp0;
        try {
            Class.forName("l.d0");
            hasOkHttp0 = true;
        } catch (ClassNotFoundException cnfe) {
            hasOkHttp0 = false;
        }
        hasOkHttp = hasOkHttp0;
    }

    public final a0 client;
    public boolean enabled = true;
    public final Map<String, z> domains;

    private HttpDomainManager() {
        domains = new HashMap<>();
        if (!hasOkHttp) {
            throw new IllegalStateException("Must be dependency Okhttp");
        }
        client = new DomainDns(this);
    }

    public final z toHttpUrl(String url) {
        z httpUrl = null;
        try {
            httpUrl = z.l_3.b(url);
        } catch (IllegalArgumentException e) {
        }
        if (httpUrl == null) {
            throw new NullPointerException(url);
        }
        return httpUrl;
    }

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
