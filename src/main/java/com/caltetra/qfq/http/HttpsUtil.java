/*
 * Sends HTTPS POST and GET requests on Android and returns the response body as a list of lines.
 * Each request builds a new TLS context whose trust store holds only the X.509 certificate read
 * from the app asset "server_vtest.cer", so the server chain must lead to that certificate. Both
 * request methods wrap any failure in a RuntimeException and, in a finally block, disconnect and
 * close their streams. A nested trust manager passes its checks to the platform's default trust
 * manager and can build its own socket factory; neither request method uses it.
 */
package com.caltetra.qfq.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Has no fields, so calls share no state: every call reloads the certificate and builds a new
 * SSLContext.
 */
public class HttpsUtil {

    /*
     * @methodsName: post @description: 分装具体的网络请求方法（自定义请求头和参数） @param: [url, headers, params]
     * Params：url 地址；headerParams：请求头参数；Map 参数；connect_timeout 请求超时；read_timeout 读取超时
     * @return: java.util.List<java.lang.String>
     */
    public static List<String> post(Context ctx, String url, Map<String, String> headerParams, Map<String, String> Params,
                                    long connect_timeout, long read_timeout) throws NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException {
        // One entry per response line, terminators stripped. An exception inside the try is rethrown
        // unchecked, so callers never get a partial list.
        List<String> result = new ArrayList<String>();
        // Declared outside the try so the finally block can clean up whatever was opened before a
        // failure; each one stays null if the step that creates it never ran.
        BufferedReader reader = null;
        DataOutputStream dos = null;
        HttpsURLConnection conn = null;
        try {
            URL webURL = new URL(url);
            // The cast needs an https URL: an http URL gives a plain HttpURLConnection, and the
            // ClassCastException is wrapped by the catch below.
            conn = (HttpsURLConnection) webURL.openConnection();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The asset is read on every call; if it is missing, the IOException ends up as a
            // RuntimeException.
            InputStream cert = ctx.getAssets().open("server_vtest.cer");
            Certificate ca;
            // The inner finally closes the asset stream even when parsing the certificate fails.
            try {
                ca = cf.generateCertificate(cert);
            } finally {
                cert.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) sets up an empty store, which must happen before
            // setCertificateEntry; otherwise that call throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers now accept only chains that lead to the single "ca" entry, not
            // the system CAs.
            tmf.init(keyStore);

            TrustManager[] tm = tmf.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent, and a null SecureRandom
            // selects the default source.
            sslContext.init(null, tm, null);
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            // Set on this connection only; other connections keep the default factory.
            conn.setSSLSocketFactory(ssf);
            // doOutput must be true before getOutputStream is called for the request body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            // The long timeouts are narrowed to int: 3_000_000_000L becomes -1294967296, and a
            // negative value makes the setter throw IllegalArgumentException; 0 means no timeout.
            conn.setConnectTimeout((int) connect_timeout);
            conn.setReadTimeout((int) read_timeout);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // Counts the pairs written so far, so "&" goes before every pair except the first.
            int size = 0;
            // Headers must be set before connect(), because request properties can't change once
            // the connection is open.
            if (headerParams != null) {
                for (String key : headerParams.keySet()) {
                    conn.setRequestProperty(key, headerParams.get(key));
                }
            }
            conn.connect();
            dos = new DataOutputStream(conn.getOutputStream());
            if (Params != null) {
                // Writes key=value pairs joined by "&" in the map's iteration order; for example
                // {a=1, b=2} gives "a=1&b=2". writeBytes keeps only the low eight bits of each
                // char.
                for (String key : Params.keySet()) {
                    if (size++ > 0) {
                        dos.writeBytes("&");
                    }
                    dos.writeBytes(key + "=" + Params.get(key));
                }
                // With a null map nothing is written, so the body is empty.
                dos.flush();
            }
            // For an error status, getInputStream throws IOException and no body lines are
            // collected; bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops the line terminators, and an empty body gives an empty list.
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            // Callers see every failure as a RuntimeException with the original exception as its
            // cause.
            throw new RuntimeException(e);
        } finally {
            // Each cleanup step swallows its own exception so that one failure doesn't skip the
            // others.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception ex) {

                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /*
     * @methodsName: get @description: 封装不带参数的get请求 @param: [url]接口地址
     * @return: java.util.List<java.lang.String>
     */
    public static List<String> get(Context ctx, String url, long connect_timeout, long read_timeout) throws NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException {
        // One entry per response line, the same as post.
        List<String> result = new ArrayList<String>();
        BufferedReader reader = null;
        HttpsURLConnection conn = null;
        try {
            URL webURL = new URL(url);
            conn = (HttpsURLConnection) webURL.openConnection();

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Uses the same pinned certificate and trust setup as post, so any change to pinning
            // must be made in both methods.
            InputStream cert = ctx.getAssets().open("server_vtest.cer");
            Certificate ca;
            try {
                ca = cf.generateCertificate(cert);
            } finally {
                cert.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            TrustManager[] tm = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tm, null);
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            conn.setSSLSocketFactory(ssf);
            // No request method is set, so the connection uses GET; no headers are sent and no
            // body is written.
            conn.setConnectTimeout((int) connect_timeout);
            conn.setReadTimeout((int) read_timeout);
            conn.connect();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            // The finally block closes the reader again; a second close of a BufferedReader has no
            // effect.
            reader.close();
        } catch (Exception e) {
            // Wrapped the same way as in post, so the declared checked exceptions don't reach
            // callers from inside the try.
            throw new RuntimeException(e);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * Checks certificates against the system trust anchors instead of the asset certificate used
     * by post and get.
     */
    static class BZX509TrustManager implements X509TrustManager {
        public BZX509TrustManager() {
        }

        /**
         * Builds an SSLContext that uses this trust manager, the "SSL" protocol from the SunJSSE
         * provider, and a new SecureRandom; if that provider isn't installed, getInstance throws
         * NoSuchProviderException.
         */
        public static SSLSocketFactory getSSFactory() throws NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException {
            TrustManager[] tm = {new BZX509TrustManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL", "SunJSSE");
            sslContext.init(null, tm, new SecureRandom());
            return sslContext.getSocketFactory();

        }

        // Certificate checks are delegated to the platform's default trust manager
        private static X509TrustManager systemTrustManager() throws CertificateException {
            try {
                // Creates a new factory on every check, so results follow the current system trust
                // store.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore selects the platform's default trust anchors.
                tmf.init((KeyStore) null);
                // Returns the first X509 manager found; any other kind is skipped.
                for (TrustManager manager : tmf.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wraps setup errors as CertificateException so they fit the check methods'
                // signatures.
                throw new CertificateException(e);
            }
            // Reached only when the factory offers no X509TrustManager.
            throw new CertificateException("No system X509TrustManager");
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Returns normally when the chain validates against the system CAs, and throws
            // CertificateException otherwise.
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }

}
