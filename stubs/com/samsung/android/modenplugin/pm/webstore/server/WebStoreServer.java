// Stand-in for the web store's servers (the domain lookup and the store's files): a local HTTPS
// server with a certificate of its own, made when it starts.
package com.samsung.android.modenplugin.pm.webstore.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers, on https://127.0.0.1:PORT:
 * <ul>
 * <li>GET /api/getDomain.as?mcc=M: the store's domain for the phone's country code, as JSON with
 * returnCode, errorCode and domain (this server);</li>
 * <li>GET PATH: a file published at PATH (an app's icon), 404 otherwise.</li>
 * </ul>
 * Its certificate (for 127.0.0.1) is made by the JDK's keytool when it starts; the phone must
 * trust it as a system certificate.
 */
public class WebStoreServer {
    private static final String DOMAIN_PATH = "/api/getDomain.as";
    private static final String PASSWORD = "webstore";

    private final HttpsServer mServer;
    private final X509Certificate mCertificate;
    private final Map<String, byte[]> mFiles = new HashMap<>();

    private WebStoreServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
        KeyStore keys = makeKeys();
        mCertificate = (X509Certificate) keys.getCertificate("server");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    public static WebStoreServer start(int port) throws IOException, GeneralSecurityException, InterruptedException {
        return new WebStoreServer(port);
    }

    /** host:port, the form the app reads the domain in. */
    public String getDomain() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    public X509Certificate getCertificate() {
        return mCertificate;
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void publish(String path, byte[] content) {
        mFiles.put(path, content);
    }

    public static void main(String[] args) throws Exception {
        WebStoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("web store server at https://" + server.getDomain());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (DOMAIN_PATH.equals(path)) {
            String json = "{\"returnCode\":\"0\",\"errorCode\":\"0\",\"domain\":\"" + getDomain() + "\"}";
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (mFiles.containsKey(path)) {
            send(exchange, 200, "application/octet-stream", mFiles.get(path));
        } else {
            send(exchange, 404, "text/plain", ("unknown request " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static KeyStore makeKeys() throws IOException, GeneralSecurityException, InterruptedException {
        File file = File.createTempFile("webstore", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        Files.delete(file.toPath());
        return keys;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
