package app.httpdns;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Checks the certificate against a fixed host instead of the connected address.
public final class PinnedHostnameVerifier implements HostnameVerifier {
    public final HostnameVerifier delegate;
    public final String expectedHost;

    public PinnedHostnameVerifier(HostnameVerifier delegate, String expectedHost) {
        this.delegate = delegate;
        this.expectedHost = expectedHost;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return delegate.verify(expectedHost, session);
    }
}
