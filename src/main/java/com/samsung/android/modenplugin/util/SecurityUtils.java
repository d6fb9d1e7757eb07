package com.samsung.android.modenplugin.util;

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

    private static final String HTTP_SUBSTRING = "http://";
    private static final String HTTPS_SUBSTRING = "https://";

    public static String urlReplaceToHTTPS(String urlLink) {
        if (urlLink.contains(HTTP_SUBSTRING)) {
            urlLink = urlLink.replaceFirst(HTTP_SUBSTRING, HTTPS_SUBSTRING);
        }
        Log.d(TAG, "urlReplaceToHTTPS() - " + urlLink);
        return urlLink;
    }

    public static SSLContext createSystemCertificates() {
        SSLContext sc = null;
        try {
            KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which the loop below fills.
            localTrustStore.load(null, null);

            //loading only system CA certificates
            KeyStore defaultKeystore = KeyStore.getInstance("AndroidCAStore");
            defaultKeystore.load(null, null);
            Enumeration<String> aliases = defaultKeystore.aliases();
            for (; aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                X509Certificate cert = (X509Certificate) defaultKeystore.getCertificate(alias);
                // Aliases without the "system:" prefix are skipped, so only those certificates end
                // up trusted by the resulting context.
                if (alias.startsWith("system:")) {
                    localTrustStore.setCertificateEntry(alias, cert);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(localTrustStore);
            sc = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those at the SSLContext defaults;
            // only the trust managers are customized.
            sc.init(null, tmf.getTrustManagers(), null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            android.util.Log.d(TAG, "KeyStoreException: " + e.getMessage());
        }
        catch (CertificateException e) {
            e.printStackTrace();
            android.util.Log.d(TAG, "CertificateException: " + e.getMessage());
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            android.util.Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        }
        catch (IOException e) {
            e.printStackTrace();
            android.util.Log.d(TAG, "IOException: " + e.getMessage());
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
            android.util.Log.d(TAG, "KeyManagementException: " + e.getMessage());
        }
        return sc;

    }
}
