/*
 * An OkHttp interceptor that points each request at another scheme, host and port, taken from the
 * manager's map of named domains.
 */
package app.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to the domain registered for its "Domain-Name" header, or to the global domain.
 */
public class DomainDns implements Interceptor {
    public final HttpDomainManager manager;

    public DomainDns(HttpDomainManager manager) {
        this.manager = manager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String domainName = request.header("Domain-Name");
        HttpUrl domain;
        // The manager's shared map is read under its own lock; a request without the header uses
        // the "globalDomainName" entry.
        synchronized (manager.domains) {
            domain = manager.domains.get(domainName != null ? domainName : "globalDomainName");
        }
        // With rewriting turned off or no matching domain, the request goes out unchanged, its
        // header included.
        if (!manager.enabled || domain == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        // The header is removed so it never reaches the server.
        return chain.proceed(request.newBuilder().removeHeader("Domain-Name").url(url).build());
    }
}
