/*
 * Checks HTTPS hostnames by passing each one, with its SSL session, to the platform's default
 * HostnameVerifier and returning that verifier's answer.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {

    public AllowAllHostnameVerifier(RetrofitClient client) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The result comes from HttpsURLConnection's default verifier, so a hostname that does not
        // match the session's certificate is rejected.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
