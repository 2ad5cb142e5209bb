/*
 * The builder gathers an account id and hosts, and build() snapshots them into an immutable
 * config. Hosts keep their insertion order, and duplicates are kept.
 */
package app.httpdns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fixed settings of the HTTPDNS resolver: account id, hosts to resolve and request timeouts.
 */
public final class HttpDnsConfig {
    public final String accountId;
    public final List<String> hosts;
    public final int connectTimeout;
    public final int readTimeout;

    /** The byte only marks the builder constructor; it carries no value. */
    public HttpDnsConfig(Builder builder, byte marker) {
        this.accountId = builder.accountId;
        // The list is copied and then wrapped. Later addHost calls on the builder therefore do not
        // reach a built config, and a caller that tries to modify getHosts() gets
        // UnsupportedOperationException.
        this.hosts = Collections.unmodifiableList(new ArrayList<>(builder.hosts));
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public String getAccountId() {
        return accountId;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static final class Builder {
        public final String accountId;
        public final List<String> hosts = new ArrayList<>();
        // No caller sets the timeouts; both default to 5 s.
        public int connectTimeout = 5000;
        public int readTimeout = 5000;

        public Builder(String accountId) {
            this.accountId = accountId;
        }

        public Builder addHost(String host) {
            hosts.add(host);
            return this;
        }

        /**
         * Can be called more than once, and each call snapshots the hosts added so far. For
         * example, build, addHost, build gives two configs holding n and n+1 hosts.
         */
        public HttpDnsConfig build() {
            return new HttpDnsConfig(this, (byte) 0);
        }
    }
}
