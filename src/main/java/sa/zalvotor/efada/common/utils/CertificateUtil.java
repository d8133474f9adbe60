/*
 * Replaces the process-wide defaults of HttpsURLConnection so that TLS handshakes and host names
 * pass without checks. A TLS SSLContext is built with a single X509TrustManager whose check
 * methods return without throwing and which names no accepted issuers. Its socket factory, and a
 * verifier that returns true for every host name, become the defaults for connections created
 * after the call. Any failure while building the context is rethrown as an IllegalStateException.
 */
package sa.zalvotor.efada.common.utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CertificateUtil {

    /**
     * Makes every HttpsURLConnection trust any certificate and accept any host name.
     */
    public static void disableSSLCertificateChecking() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
