/*
 * Immutable value: every field is public and final and is set once in the constructor, and the
 * getters just return the fields. ipv6 has no getter, so callers read the field directly.
 */
package app.httpdns;

/**
 * One address chosen for a host, tied to the resolver generation it was handed out in.
 */
public final class ResolveResult {
    public final String host;
    public final String ip;
    public final boolean ipv6;
    public final long generation;

    public ResolveResult(String host, String ip, boolean ipv6, long generation) {
        this.host = host;
        this.ip = ip;
        this.ipv6 = ipv6;
        this.generation = generation;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public long getGeneration() {
        return generation;
    }
}
