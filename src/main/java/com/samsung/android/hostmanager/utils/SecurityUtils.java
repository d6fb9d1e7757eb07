/*
 * Provides two network-security helpers: one rewrites plain http URLs to https, and the other
 * builds a TLS context that trusts only the platform's built-in certificate authorities.
 */
package com.samsung.android.hostmanager.utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SecurityUtils {
    public static final String TAG = "SecurityUtils";
    private static final String HTTPS_SUBSTRING = "https://";
    private static final String HTTP_SUBSTRING = "http://";

    public static String urlReplaceToHTTPS(String url) {
        if (url.startsWith(HTTP_SUBSTRING)) {
            url = url.replaceFirst(HTTP_SUBSTRING, HTTPS_SUBSTRING);
        }
        Log.d(TAG, "urlReplaceToHTTPS() - " + url);
        return url;
    }

    public static SSLContext createSystemCertificates() {
        SSLContext sslContext = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null parameters creates an empty store, which then receives only the
            // chosen certificates.
            keyStore.load(null, null);
            KeyStore androidCAStore = KeyStore.getInstance("AndroidCAStore");
            androidCAStore.load(null, null);
            Enumeration<String> as = androidCAStore.aliases();
            while (as.hasMoreElements()) {
                String alias = as.nextElement();
                X509Certificate x509Certificate = (X509Certificate) androidCAStore.getCertificate(alias);
                // AndroidCAStore aliases start with system: for built-in authorities and user: for
                // user-installed ones, so user-added certificates stay out of this trust store.
                if (alias.startsWith("system:")) {
                    keyStore.setCertificateEntry(alias, x509Certificate);
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source select the defaults, so no client
            // certificate is offered; any listed exception leaves the method returning null.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
