/*
 * Runs ApiClient.HttpRequester requests against a local HTTPS server and checks both what reaches
 * the server and which subscriber method receives the answer. Each test fills replies with a
 * status code and body per path, calls request, and waits until Answer holds either a value parsed
 * through onNext or a code and message through handleError. The handler stores the last request's
 * headers and raw query in volatile fields, because it runs on the server's thread while the test
 * thread reads them.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.net.ApiClient;
import app.pages.AccountManager;

/** Against a test HTTPS server that records the request and answers per path. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    private HttpsServer server;
    private volatile Headers headers;
    private volatile String query;
    private final Map<String, Object[]> replies = new HashMap<>(); // path -> {http code, body}

    /**
     * value stays null on an error and code stays null on success, which is how request tells that
     * the call has finished.
     */
    static class Answer extends BaseSubscriber<BusinessConfigModel> {
        BusinessConfigModel value;
        Integer code;
        String msg;

        Answer() { super(RuntimeEnvironment.getApplication()); }

        @Override
        public TypeReference<BusinessConfigModel> getTypeReference() {
            return new TypeReference<BusinessConfigModel>() {};
        }

        @Override
        public void onNext(BusinessConfigModel value) {
            this.value = value;
        }

        @Override
        public void handleError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    @Before
    public void startServer() throws Exception {
        String certs = System.getProperty("shop.certs"); // the stand-in's key and certificate, which the run trusts
        // The PEM header and footer lines are stripped from the key file and the rest is
        // base64-decoded into PKCS#8 bytes.
        byte[] der = Base64.getMimeDecoder().decode(new String(Files.readAllBytes(Paths.get(certs, "key.pem")),
                StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", ""));
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream(certs + "/cert.pem"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty key store; the key and its certificate are then added
        // under a fixed alias and password.
        keys.load(null, null);
        keys.setKeyEntry("k", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)),
                "pw".toCharArray(), new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "pw".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, which request reads back from the server's
        // address.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            query = exchange.getRequestURI().getRawQuery();
            Object[] reply = replies.get(exchange.getRequestURI().getPath());
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // The reply's code is sent as the HTTP status, and the body's byte count as the
            // content length.
            exchange.sendResponseHeaders((Integer) reply[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The account is a singleton, so the token and user id a test sets are reset here for the
        // next test.
        AccountManager.getInstance().account.accessToken = "";
        AccountManager.getInstance().account.userId = 0;
    }

    private Answer request(String path, Map<String, String> params) {
        Answer answer = new Answer();
        ApiClient.HttpRequester.instance.request("https://127.0.0.1:" + server.getAddress().getPort() + path, params, answer);
        TestSupport.waitFor(() -> answer.value != null || answer.code != null);
        return answer;
    }

    @Test
    public void signedGetReachesOnNextParsedIntoTheSubscribersType() {
        AccountManager.getInstance().account.accessToken = "tok";
        AccountManager.getInstance().account.userId = 7;
        replies.put("/api/x", new Object[]{200, "{\"status\":0,\"configs\":{\"sqbuyer_www_package\":\"p.zip\"}}"});
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");

        Answer answer = request("/api/x", params);

        assertEquals("p.zip", answer.value.configs.sqbuyer_www_package);
        // Only the presence of these headers is checked.
        for (String name : new String[]{"app-version", "deviceid", "accept-version", "timestamp", "cookieid"}) {
            assertNotNull(name, headers.getFirst(name));
        }
        assertEquals("appsqbuyer_" + AppConfig.APP_MCH_ID, headers.getFirst("app-key"));
        assertTrue(headers.getFirst("sign").matches("[0-9A-F]{32}"));
        assertTrue(headers.getFirst("User-Agent").startsWith("01Android"));
        assertTrue(headers.getFirst("ymt-pars").contains("mchId=" + AppConfig.getCurrentMchId()));
        assertTrue(headers.getFirst("ymt-pars").contains("accesstoken=tok"));
        // The token and user id reach the query as AccessToken and UserId, beside the caller's own
        // a=1.
        assertTrue(query, query.contains("a=1") && query.contains("AccessToken=tok") && query.contains("UserId=7"));
    }

    @Test
    public void signedValuesAreEncodedOnceAndAddedBesideLongerQueryKeys() {
        AccountManager.getInstance().account.accessToken = "a b+c/d=";
        replies.put("/api/x", new Object[]{200, "{\"status\":0}"});
        Map<String, String> params = new HashMap<>();
        params.put("DeviceIds", "1"); // holds the name of the signed DeviceId

        request("/api/x", params);

        // The space, plus, slash and equals sign in the token each appear percent-encoded exactly
        // once; encoding twice would show %25 instead.
        assertTrue(query, query.contains("AccessToken=a%20b%2Bc%2Fd%3D"));
        // Prefixing & makes the match start at a parameter boundary, so the DeviceIds key passed
        // in cannot satisfy it.
        assertTrue(query, ("&" + query).contains("&DeviceId="));
    }

    @Test
    public void statusZeroOr200IsSuccessAnythingElseReachesHandleError() {
        replies.put("/ok", new Object[]{200, "{\"status\":200,\"msg\":\"fine\"}"});
        // Status spelled with a capital S is read as well, so 500 reaches handleError together
        // with the body's msg.
        replies.put("/refused", new Object[]{200, "{\"Status\":500,\"msg\":\"no such shop\"}"});
        replies.put("/broken", new Object[]{200, "<html>oops"});
        replies.put("/down", new Object[]{502, "{\"status\":0}"});

        assertNull(request("/ok", null).code);
        Answer refused = request("/refused", null);
        assertEquals(500, (int) refused.code);
        assertEquals("no such shop", refused.msg);
        assertEquals(-1, (int) request("/broken", null).code);
        // A non-2xx HTTP status is passed on as the code even when the body says status 0.
        assertEquals(502, (int) request("/down", null).code);
        server.stop(0);
        // With the server stopped, the connection fails, and that also gives -1.
        assertEquals(-1, (int) request("/ok", null).code);
    }
}
