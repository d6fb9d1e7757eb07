package com.samsung.android.providers.notification.util;

import com.samsung.android.hostmanager.utils.Log;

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

public class SecurityUtils
{
    private static final String HTTPS_SUBSTRING = "https://";
    private static final String HTTP_SUBSTRING = "http://";
    public static final String TAG = "SecurityUtils";
    
    public static String urlReplaceToHTTPS(String url) {
        if (url.contains(HTTP_SUBSTRING)) {
            url = url.replaceFirst(HTTP_SUBSTRING, HTTPS_SUBSTRING);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("urlReplaceToHTTPS() - ");
        sb.append(url);
        // The full URL, including any query string, is written to the debug log.
        Log.d(TAG, sb.toString());
        return url;
    }
    
    public static SSLContext createSystemCertificates() {
        SSLContext sslContext = null;
        try {
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store of the default type to copy certificates
            // into.
            keyStore.load(null, null);
            final KeyStore androidCAStore = KeyStore.getInstance("AndroidCAStore");
            androidCAStore.load(null, null);
            // copy only the system-installed CA certificates into the trust store
            for (Enumeration<String> enumeration = androidCAStore.aliases(); enumeration.hasMoreElements();) {
                final String trustedAlias = enumeration.nextElement();
                final X509Certificate x509Certificate = (X509Certificate)androidCAStore.getCertificate(trustedAlias);
                // AndroidCAStore marks preinstalled CAs with the "system:" prefix, so
                // user-installed CAs are skipped.
                if (trustedAlias.startsWith("system:")) {
                    keyStore.setCertificateEntry(trustedAlias, x509Certificate);
                }
            }
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered, and the null random
            // source selects the default one.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        }
        catch (KeyStoreException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("createSystemCertificates ks - ");
            sb.append(ex.getMessage());
            Log.w(TAG, sb.toString());
        }
        catch (CertificateException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("createSystemCertificates cert- ");
            sb.append(ex.getMessage());
            Log.w(TAG, sb.toString());
        }
        catch (NoSuchAlgorithmException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("createSystemCertificates noalgo- ");
            sb.append(ex.getMessage());
            Log.w(TAG, sb.toString());
        }
        catch (IOException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("createSystemCertificates IO - ");
            sb.append(ex.getMessage());
            Log.w(TAG, sb.toString());
        }
        catch (KeyManagementException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("createSystemCertificates KeyMan - ");
            sb.append(ex.getMessage());
            Log.w(TAG, sb.toString());
        }
        // Callers must handle a null result when the store or factory setup fails.
        return sslContext;
    }
}
