/*
 * baseUrl starts the Python HTTPS server on the first call with port 0, reads the chosen port from
 * the first line the server prints, and caches the URL in a static field; synchronized keeps two
 * callers from starting two servers.
 */
package com.dradator.hello;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts the shop server stand-in (stubs/shop-server/server.py) once for the test JVM, on a free loopback port. */
public final class ShopServer {
    private static String baseUrl;

    public static synchronized String baseUrl() {
        if (baseUrl == null) {
            try {
                String root = System.getProperty("shop.root"), certs = System.getProperty("shop.certs");
                Process server = new ProcessBuilder("python3", root + "/stubs/shop-server/server.py", "--port", "0",
                        "--cert", certs + "/cert.pem", "--key", certs + "/key.pem")
                        .redirectError(new File(certs, "server.log")).start();
                // The shutdown hook stops the server when the test JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
                baseUrl = "https://127.0.0.1:" + line.substring("listening on ".length()) + "/";
            } catch (Exception e) {
                // A failed start, or no line at all (readLine returns null), ends up here.
                throw new IllegalStateException("shop server stand-in did not start", e);
            }
        }
        return baseUrl;
    }
}
