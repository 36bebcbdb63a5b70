/*
 * Runs off the UI thread and opens an HTTPS connection to a finished page's URL. It walks the
 * server's certificate chain and records the first X.509 certificate's expiry. It then reports
 * that date through the owner's listener on the UI thread. Any failure ends quietly without a
 * report, including a plain-HTTP URL whose connection can't be cast to HttpsURLConnection. In that
 * case the status stays at the "checking" state set by onPageStarted.
 */
package webbrowser;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class CertificateChecker implements Runnable {
    public final BrowserWebHelper owner;
    public final String url;
    /**
     * Stays null if no X.509 certificate is found; showStatus treats a null date as "no
     * certificate".
     */
    public Date expiry;

    public CertificateChecker(BrowserWebHelper webHelper, String url) {
        this.owner = webHelper;
        this.url = url;
        this.expiry = null;
    }

    @Override
    public final void run() {
        try {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(this.url).openConnection();
            try {
                // Connecting and reading the response code make sure the handshake has happened
                // before getServerCertificates is read.
                httpsURLConnection.connect();
                int responseCode = httpsURLConnection.getResponseCode();
                Certificate[] serverCertificates = httpsURLConnection.getServerCertificates();
                for (Certificate certificate : serverCertificates) {
                    String type = certificate.getType();
                    if (certificate instanceof X509Certificate) {
                        X509Certificate x509Certificate = (X509Certificate) certificate;
                        x509Certificate.getIssuerDN().getName();
                        Date notBefore = x509Certificate.getNotBefore();
                        Date notAfter = x509Certificate.getNotAfter();
                        Objects.toString(notBefore);
                        Objects.toString(notAfter);
                        // Keep the expiry date of the site's own certificate, the first of the chain
                        if (expiry == null) {
                            expiry = notAfter;
                        }
                    }
                }
                // No report is posted while the activity is finishing. The listener is read again
                // on the UI thread in case it changed meanwhile.
                if (!owner.activity.isFinishing()) {
                    owner.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            BrowserWebHelper.CertificateListener listener = CertificateChecker.this.owner.listener;
                            if (listener != null) {
                                ((CertificateStatusUpdater) listener).showStatus(true, CertificateChecker.this.expiry);
                            }
                        }
                    });
                }
                httpsURLConnection.disconnect();
            } catch (Exception e) {
                e.toString();
                httpsURLConnection.disconnect();
            } catch (Throwable th) {
                httpsURLConnection.disconnect();
                throw th;
            }
        } catch (Exception e2) {
            e2.toString();
        }
    }

    /**
     * Hands the decision to the platform's default hostname verifier, so it accepts exactly what
     * that verifier accepts.
     */
    public static final class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
