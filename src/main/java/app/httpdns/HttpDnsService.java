/*
 * Resolves a fixed set of configured hostnames to IP addresses through an HTTP DNS client, caches
 * the answers per host, and refreshes them on a two-thread background pool. Callers get a cached
 * address from resolve, trying their preferred family first. When an address fails they report it
 * through markEndpointFailed or markHostFailed, which put that address or the whole host into a
 * timed cooldown. A generation counter goes up on every enable toggle and network change. It
 * stamps each refresh task and each ResolveResult, so work or feedback from an earlier generation
 * is dropped. Updates that must match the current config and generation are made under lock.
 */
package app.httpdns;

import d.a.c.o.SdkContext;
import logging.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpDnsService {
    /**
     * Built once in the static block and used as the starting config while the service is still
     * disabled.
     */
    public static final HttpDnsConfig DEFAULT_CONFIG;
    // Server list is fetched again after 8 hours
    private static final long SERVER_LIST_REFRESH_INTERVAL_MS = 8L * 60L * 60L * 1000L;
    /**
     * After a failed refresh round, scheduleRefresh and refreshHost skip every host until this
     * minute has passed or a successful update resets cooldownUntil to 0.
     */
    private static final long REFRESH_FAILURE_COOLDOWN_MS = 60L * 1000L;
    /**
     * An address reported through markEndpointFailed is skipped by selectIp for one minute.
     */
    private static final long FAILED_ENDPOINT_COOLDOWN_MS = 60L * 1000L;
    /**
     * A host reported through markHostFailed makes resolve return null for ten minutes.
     */
    private static final long BLOCKED_HOST_COOLDOWN_MS = 10L * 60L * 1000L;
    /**
     * When a lookup yields no usable address and no cached one is still valid, the empty entry
     * holds for 30 s before resolve schedules another lookup.
     */
    private static final long NEGATIVE_CACHE_TTL_MS = 30L * 1000L;

    public static final HttpDnsService INSTANCE;

    static {
        // The hosts added below are the only names the default config answers for; resolve returns
        // null for any other host.
        HttpDnsConfig.Builder builder = new HttpDnsConfig.Builder("122130");
        builder.addHost("tsapi.amap.com");
        builder.addHost("dualstack-tsapi.amap.com");
        builder.addHost("restsdk.amap.com");
        builder.addHost("dualstack-restapi.amap.com");
        builder.addHost("dualstack-arestapi.amap.com");
        builder.build();
        DEFAULT_CONFIG = new HttpDnsConfig(builder, (byte) 0);
        // INSTANCE must be created after DEFAULT_CONFIG, because its config field initializer
        // reads DEFAULT_CONFIG; in the other order ServiceConfig would get null and fail on
        // getHosts().
        INSTANCE = new HttpDnsService();
    }

    /**
     * Guards swaps of config, generation and refreshExecutor, cache clearing and host entry
     * writes, so a check of the generation and the write that depends on it cannot be split by a
     * toggle.
     */
    public final Object lock = new Object();
    /**
     * Maps a canonical host to its latest HostEntry; entries are replaced whole, never changed in
     * place.
     */
    public final ConcurrentHashMap<String, HostEntry> hostEntries = new ConcurrentHashMap<>();
    /**
     * Maps a host to the generation of its refresh task in flight. putIfAbsent blocks duplicate
     * tasks, and removing by the host and generation pair keeps an old task from clearing a newer
     * task's mark.
     */
    public final ConcurrentHashMap<String, Long> refreshingHosts = new ConcurrentHashMap<>();
    /**
     * Key is "host|ip"; value is the elapsedRealtime at which the cooldown ends.
     */
    public final ConcurrentHashMap<String, Long> failedEndpoints = new ConcurrentHashMap<>();
    /**
     * Maps a canonical host to the elapsedRealtime at which its block ends.
     */
    public final ConcurrentHashMap<String, Long> blockedHosts = new ConcurrentHashMap<>();
    /**
     * Only the thread that wins the compareAndSet registers the receiver; the flag stays true
     * after a successful registration.
     */
    public final AtomicBoolean receiverRegistering = new AtomicBoolean();

    /**
     * Always replaced with a new object, never changed in place, so the identity check in
     * isCurrentConfig tells whether a task's snapshot is still current.
     */
    public volatile ServiceConfig config = new ServiceConfig(DEFAULT_CONFIG, false);
    public volatile long generation;
    public volatile ExecutorService refreshExecutor;
    public volatile BroadcastReceiver networkReceiver;
    /**
     * HTTP DNS server addresses from the last successful fetch, tried in list order.
     */
    public volatile List<String> hostList = Collections.emptyList();
    public volatile long lastFetchTime;
    /**
     * elapsedRealtime before which no refresh runs; 0 means there is no cooldown.
     */
    public volatile long cooldownUntil;

    public static HttpDnsService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false without any change below API 21. A real toggle shuts down the old pool, clears
     * every cache and, when enabling, starts a new pool with a refresh per host. Calling with the
     * current state changes nothing, but still registers the receiver when enabled and returns
     * true.
     */
    public boolean setEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        synchronized (lock) {
            ServiceConfig current = config;
            if (current.enabled != enabled) {
                // Bumping the generation first makes tasks still running on the old pool fail
                // isCurrentConfig, so they cannot write into the cache cleared below.
                generation++;
                config = new ServiceConfig(current.config, enabled);
                ExecutorService executor = refreshExecutor;
                refreshExecutor = null;
                if (executor != null) {
                    executor.shutdownNow();
                }
                clearCache();
                if (enabled) {
                    // The pool must be assigned before scheduleRefresh, which returns without
                    // doing anything when refreshExecutor is null.
                    refreshExecutor = Executors.newFixedThreadPool(2, new ResolverThreadFactory(this));
                    for (String host : config.hosts) {
                        scheduleRefresh(host);
                    }
                }
            }
        }
        if (enabled) {
            registerNetworkReceiver();
        }
        Log.debug("HTTPDNS", "HTTPDNS enabled:" + enabled, false);
        return true;
    }

    public boolean isEnabled() {
        ServiceConfig current = config;
        return current != null && current.enabled;
    }

    /**
     * Returns null when the service is disabled, the host is not configured, or the host is
     * blocked; otherwise it picks an address from the preferred family, then from the other one.
     * Example: an IPv4 set resolved at t=0 with a 100 s TTL has refreshAt 80000 and expireAt
     * 100000. A call at t=85000 still returns an address and also schedules a refresh.
     */
    public ResolveResult resolve(String host, boolean preferIpv6) {
        String normalizedHost = canonicalHost(host);
        boolean refresh;
        ResolveResult selected = null;
        synchronized (lock) {
            ServiceConfig current = config;
            if (current == null
                    || !current.enabled
                    || normalizedHost == null
                    || !current.hosts.contains(normalizedHost)
                    || isStillValid(blockedHosts, normalizedHost, SystemClock.elapsedRealtime())) {
                return null;
            }

            long now = SystemClock.elapsedRealtime();
            long currentGeneration = generation;
            HostEntry entry = hostEntries.get(normalizedHost);

            if (entry != null) {
                IpSet first = preferIpv6 ? entry.ipv6 : entry.ipv4;
                IpSet second = preferIpv6 ? entry.ipv4 : entry.ipv6;
                selected = selectIp(normalizedHost, first, now, currentGeneration);
                if (selected == null) {
                    selected = selectIp(normalizedHost, second, now, currentGeneration);
                }
            }

            // A positive entry.expireAt is the retry time of an empty or partly expired entry; 0
            // means there is none. Empty sets never trigger a refresh here.
            refresh = entry == null
                    || (entry.expireAt > 0L && now >= entry.expireAt)
                    || (!entry.ipv4.ips.isEmpty() && now >= entry.ipv4.refreshAt)
                    || (!entry.ipv6.ips.isEmpty() && now >= entry.ipv6.refreshAt);
        }

        // Returns at once when a receiver is already registered.
        registerNetworkReceiver();
        if (refresh) {
            scheduleRefresh(normalizedHost);
        }
        return selected;
    }

    /**
     * Results from an earlier generation, or for a host that is no longer configured, are ignored.
     */
    public void markEndpointFailed(ResolveResult result) {
        synchronized (lock) {
            if (!isResultValid(result)) {
                return;
            }
            // Same key format that selectIp checks.
            failedEndpoints.put(
                    result.getHost() + "|" + result.getIp(),
                    SystemClock.elapsedRealtime() + FAILED_ENDPOINT_COOLDOWN_MS);
        }
    }

    public void markHostFailed(ResolveResult result) {
        synchronized (lock) {
            if (!isResultValid(result)) {
                return;
            }
            blockedHosts.put(result.getHost(), SystemClock.elapsedRealtime() + BLOCKED_HOST_COOLDOWN_MS);
        }
    }

    public boolean isResultValid(ResolveResult result) {
        if (result == null || !config.enabled || result.getGeneration() != generation) {
            return false;
        }
        String host = canonicalHost(result.getHost());
        return host != null && config.hosts.contains(host);
    }

    /**
     * Takes a snapshot of config, executor and generation, and submits nothing when the service is
     * disabled, there is no live pool, the cooldown is active, or the host already has a task.
     * putIfAbsent runs last, so the mark is set only when every other check passed. If execute
     * throws, for example after the pool was shut down between the check and the call, the mark is
     * removed so a later call can try again.
     */
    public void scheduleRefresh(String host) {
        final ServiceConfig serviceConfig = config;
        final ExecutorService executor = refreshExecutor;
        final long expectedGeneration = generation;
        if (serviceConfig == null
                || !serviceConfig.enabled
                || executor == null
                || executor.isShutdown()
                || SystemClock.elapsedRealtime() < cooldownUntil
                || refreshingHosts.putIfAbsent(host, expectedGeneration) != null) {
            return;
        }

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshHost(HttpDnsService.this, host, serviceConfig, expectedGeneration);
                    } finally {
                        // Runs even when refreshHost throws, so the host's mark never stays
                        // behind.
                        finishRefresh(HttpDnsService.this, host, expectedGeneration);
                    }
                }
            });
        } catch (Throwable throwable) {
            logError("HTTPDNS refresh task submission failed", throwable);
            refreshingHosts.remove(host, expectedGeneration);
        }
    }

    public static void finishRefresh(HttpDnsService service, String host, long expectedGeneration) {
        service.refreshingHosts.remove(host, expectedGeneration);
    }

    /**
     * Runs on a pool thread and checks config, generation and cooldown again, because they may
     * have changed since submission. It fetches the server list anew when the list is empty or 8
     * hours old, and a failed fetch sets the one-minute cooldown. The servers are then tried in
     * order, and the first answer is stored.
     */
    public static void refreshHost(
            HttpDnsService service, String host, ServiceConfig serviceConfig, long expectedGeneration) {
        if (!service.isCurrentConfig(serviceConfig, expectedGeneration)
                || SystemClock.elapsedRealtime() < service.cooldownUntil) {
            return;
        }

        HttpDnsClient client = new HttpDnsClient(serviceConfig.config);
        List<String> servers = service.hostList;
        long now = SystemClock.elapsedRealtime();
        if (servers.isEmpty() || now - service.lastFetchTime >= SERVER_LIST_REFRESH_INTERVAL_MS) {
            try {
                servers = client.fetchServerIps();
                synchronized (service.lock) {
                    // A toggle or network change during the fetch discards the fetched list.
                    if (!service.isCurrentConfig(serviceConfig, expectedGeneration)) {
                        return;
                    }
                    service.hostList = Collections.unmodifiableList(new ArrayList<>(servers));
                    service.lastFetchTime = now;
                }
            } catch (Throwable throwable) {
                logError("HTTPDNS schedule request failed", throwable);
                service.setNextRefresh(serviceConfig, expectedGeneration, now + REFRESH_FAILURE_COOLDOWN_MS);
                return;
            }
        }

        // Only TLS failures are recorded here; other request failures just move on to the next server
        boolean requestFailed = false;
        for (int index = 0; index < servers.size(); index++) {
            String server = servers.get(index);
            try {
                HttpDnsClient.DnsResult result = client.resolveHost(server, host);
                // updateHostEntry drops the answer if the generation changed while the request
                // ran.
                service.updateHostEntry(serviceConfig, expectedGeneration, host, result, now);
                return;
            } catch (SSLHandshakeException throwable) {
                requestFailed = true;
                logError("HTTPDNS resolve TLS handshake failed endpointIndex=" + index, throwable);
            } catch (SSLPeerUnverifiedException throwable) {
                requestFailed = true;
                logError("HTTPDNS resolve certificate verification failed endpointIndex=" + index, throwable);
            } catch (Throwable throwable) {
                logError("HTTPDNS resolve request failed endpointIndex=" + index, throwable);
            }
        }

        // Reached only when no server answered. Example: three servers that all throw set
        // cooldownUntil to now + 60000. With an empty list the loop does nothing and no cooldown
        // is set.
        if (requestFailed || !servers.isEmpty()) {
            service.setNextRefresh(serviceConfig, expectedGeneration, now + REFRESH_FAILURE_COOLDOWN_MS);
        }
    }

    /**
     * Compares by identity, so even an equal but newer ServiceConfig counts as stale.
     */
    public boolean isCurrentConfig(ServiceConfig serviceConfig, long expectedGeneration) {
        return config == serviceConfig && serviceConfig.enabled && generation == expectedGeneration;
    }

    /**
     * Returns false without any change when the caller's snapshot is stale.
     */
    public boolean setNextRefresh(ServiceConfig serviceConfig, long expectedGeneration, long nextRefresh) {
        synchronized (lock) {
            if (!isCurrentConfig(serviceConfig, expectedGeneration)) {
                return false;
            }
            cooldownUntil = nextRefresh;
            return true;
        }
    }

    /**
     * A family counts as answered only with a positive TTL and at least one address. A family with
     * no answer keeps its old set while that set is unexpired, else it becomes EMPTY. Example: at
     * resolvedAt 1000 with an IPv4 TTL of 60 s and no IPv6 answer, where the old IPv6 set has
     * expired, IPv4 gets refreshAt 49000 and expireAt 61000. IPv6 is EMPTY and the entry's retry
     * time is 31000. Success also clears any cooldown.
     */
    public boolean updateHostEntry(
            ServiceConfig serviceConfig,
            long expectedGeneration,
            String host,
            HttpDnsClient.DnsResult result,
            long resolvedAt) {
        synchronized (lock) {
            if (!isCurrentConfig(serviceConfig, expectedGeneration)) {
                return false;
            }
            HostEntry old = hostEntries.get(host);
            IpSet oldV4 = old == null ? IpSet.EMPTY : old.ipv4;
            IpSet oldV6 = old == null ? IpSet.EMPTY : old.ipv6;
            boolean hasV4 = result.ipv4Ttl > 0L && !result.ipv4Addresses.isEmpty();
            boolean hasV6 = result.ipv6Ttl > 0L && !result.ipv6Addresses.isEmpty();
            HostEntry updated;
            if (!hasV4 && !hasV6 && oldV4.expireAt <= resolvedAt && oldV6.expireAt <= resolvedAt) {
                updated = new HostEntry(IpSet.EMPTY, IpSet.EMPTY, resolvedAt + NEGATIVE_CACHE_TTL_MS);
            } else {
                IpSet v4 = hasV4
                        ? IpSet.create(result.ipv4Addresses, result.ipv4Ttl, resolvedAt)
                        : (oldV4.expireAt > resolvedAt ? oldV4 : IpSet.EMPTY);
                IpSet v6 = hasV6
                        ? IpSet.create(result.ipv6Addresses, result.ipv6Ttl, resolvedAt)
                        : (oldV6.expireAt > resolvedAt ? oldV6 : IpSet.EMPTY);
                boolean v4Expired = !hasV4 && oldV4.expireAt <= resolvedAt;
                boolean v6Expired = !hasV6 && oldV6.expireAt <= resolvedAt;
                long expireRetry = v4Expired || v6Expired ? resolvedAt + NEGATIVE_CACHE_TTL_MS : 0L;
                updated = new HostEntry(v4, v6, expireRetry);
            }
            hostEntries.put(host, updated);
            cooldownUntil = 0L;
            return true;
        }
    }

    /**
     * Returns null for a null, expired or empty set, or when every address is cooling down. The
     * shared counter is masked to a non-negative value, so the modulo stays valid after the int
     * wraps. Example: with 3 addresses and a counter of 4, indexes 1, 2, 0 are tried.
     */
    public ResolveResult selectIp(String host, IpSet set, long now, long expectedGeneration) {
        if (set == null || set.expireAt <= now || set.ips.isEmpty()) {
            return null;
        }
        // Round-robin over the addresses, skipping those that failed recently
        int start = set.nextIndex.getAndIncrement() & 0x7fffffff;
        for (int offset = 0; offset < set.ips.size(); offset++) {
            String ip = set.ips.get((start + offset) % set.ips.size());
            if (!isStillValid(failedEndpoints, host + "|" + ip, now)) {
                // An address containing ':' is flagged as IPv6; the result carries the generation
                // used by isResultValid.
                return new ResolveResult(host, ip, ip.indexOf(':') >= 0, expectedGeneration);
            }
        }
        return null;
    }

    /**
     * True while the stored expiry is in the future. An expired entry is removed only if it still
     * holds that same value, so an expiry another thread has just extended survives.
     */
    public static boolean isStillValid(ConcurrentHashMap<String, Long> items, String key, long now) {
        Long expiresAt = items.get(key);
        if (expiresAt == null) {
            return false;
        }
        if (expiresAt <= now) {
            items.remove(key, expiresAt);
            return false;
        }
        return true;
    }

    /**
     * Called under lock. Clearing refreshingHosts lets the new generation schedule at once, while
     * old tasks only remove marks keyed to their own generation.
     */
    public void clearCache() {
        hostEntries.clear();
        refreshingHosts.clear();
        failedEndpoints.clear();
        blockedHosts.clear();
        hostList = Collections.emptyList();
        lastFetchTime = 0L;
        cooldownUntil = 0L;
    }

    /**
     * Registers at most one receiver. The flag is reset when the context is missing or
     * registration throws, so a later call tries again.
     */
    public void registerNetworkReceiver() {
        ServiceConfig current = config;
        if (current == null || !current.enabled || networkReceiver != null
                || !receiverRegistering.compareAndSet(false, true)) {
            return;
        }
        boolean completed = false;
        try {
            Context appContext = SdkContext.getContext();
            Context context = appContext == null
                    ? null
                    : appContext.getApplicationContext();
            if (context == null) {
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged(HttpDnsService.this);
                }
            };
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, filter);
            networkReceiver = receiver;
            completed = true;
            Log.debug("HTTPDNS", "HTTPDNS network receiver registered", false);
        } catch (Throwable throwable) {
            logError("HTTPDNS network receiver registration failed", throwable);
        } finally {
            if (!completed) {
                receiverRegistering.set(false);
            }
        }
    }

    /**
     * Every connectivity broadcast moves to a new generation, drops all cached data and cooldowns,
     * and schedules a fresh lookup for each host on the existing pool.
     */
    public static void onNetworkChanged(HttpDnsService service) {
        synchronized (service.lock) {
            ServiceConfig current = service.config;
            if (!current.enabled) {
                return;
            }
            service.generation++;
            service.clearCache();
            for (String host : current.hosts) {
                service.scheduleRefresh(host);
            }
        }
    }

    public static String getHostWithPort(URL url) {
        int port = url.getPort();
        if (port >= 0) {
            return url.getHost() + ":" + port;
        }
        return url.getHost();
    }

    // Rebuilds the URL with the given IP literal in place of the host; null if it is no IP literal
    public static String buildUrlWithIp(URL url, String ip) {
        if (!isIpLiteral(ip)) {
            return null;
        }
        if (ip.indexOf(':') >= 0) {
            ip = "[" + stripBrackets(ip) + "]";
        }
        int port = url.getPort();
        String authority = port >= 0 ? ip + ":" + port : ip;
        String file = url.getFile();
        return url.getProtocol() + "://" + authority + (file.length() == 0 ? "/" : file);
    }

    public static boolean isIpLiteral(String value) {
        if (value == null) {
            return false;
        }
        String candidate = stripBrackets(value.trim());
        if (candidate.length() == 0 || candidate.indexOf('%') >= 0) {
            return false;
        }
        try {
            if (candidate.indexOf(':') >= 0) {
                if (!candidate.matches("[0-9a-fA-F:.]+")) {
                    return false;
                }
                return InetAddress.getByName(candidate) instanceof Inet6Address;
            }
            if (!candidate.matches("[0-9.]+")) {
                return false;
            }
            String[] parts = candidate.split("\\.", -1);
            if (parts.length != 4) {
                return false;
            }
            for (String part : parts) {
                if (part.length() == 0 || Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            logError("HTTPDNS IP literal validation failed", throwable);
            return false;
        }
    }

    public static String normalizeHost(String host) {
        return canonicalHost(host);
    }

    /**
     * Example: " Example.COM. " gives "example.com"; "" or "." gives null. Locale.US keeps
     * lowercasing independent of the device locale.
     */
    public static String canonicalHost(String host) {
        if (host == null) {
            return null;
        }
        String normalized = host.trim().toLowerCase(Locale.US);
        if (normalized.endsWith(".")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized.isEmpty() ? null : normalized;
    }

    /**
     * "[::1]" gives "::1"; at least two characters are needed, so "[" comes back unchanged.
     */
    public static String stripBrackets(String value) {
        return value != null && value.length() > 1 && value.charAt(0) == '[' && value.charAt(value.length() - 1) == ']'
                ? value.substring(1, value.length() - 1) : value;
    }

    public static void logError(String message, Throwable throwable) {
        Log.debug("HTTPDNS", message + " " + HttpDnsClient.describeThrowable(throwable), false);
    }

    /**
     * Holds the configured hosts in canonical form, without duplicates, in insertion order.
     */
    public static final class ServiceConfig {
        public final HttpDnsConfig config;
        public final Set<String> hosts;
        public final boolean enabled;

        public ServiceConfig(HttpDnsConfig config, boolean enabled) {
            this.config = config;
            LinkedHashSet<String> canonicalHosts = new LinkedHashSet<>();
            for (String host : config.getHosts()) {
                String canonicalHost = normalizeHost(host);
                if (canonicalHost != null) {
                    canonicalHosts.add(canonicalHost);
                }
            }
            this.hosts = Collections.unmodifiableSet(canonicalHosts);
            this.enabled = enabled;
        }
    }

    public static final class HostEntry {
        public final IpSet ipv4;
        public final IpSet ipv6;
        public final long expireAt;

        public HostEntry(IpSet ipv4, IpSet ipv6, long expireAt) {
            this.ipv4 = ipv4;
            this.ipv6 = ipv6;
            this.expireAt = expireAt;
        }
    }

    /**
     * Each new set starts its own round-robin counter at 0.
     */
    public static final class IpSet {
        /**
         * With expireAt 0, selectIp skips this set and updateHostEntry treats it as expired.
         */
        public static final IpSet EMPTY = new IpSet(Collections.<String>emptyList(), 0L, 0L);

        public final List<String> ips;
        public final long refreshAt;
        public final long expireAt;
        public final AtomicInteger nextIndex = new AtomicInteger();

        public IpSet(List<String> ips, long refreshAt, long expireAt) {
            this.ips = ips;
            this.refreshAt = refreshAt;
            this.expireAt = expireAt;
        }

        // Refresh is due after 4/5 of the TTL, expiry at the full TTL
        public static IpSet create(List<String> source, long ttlSeconds, long resolvedAt) {
            // The TTL is clamped before multiplying so the millisecond value cannot overflow.
            // Example: a TTL of 100 s at resolvedAt 0 gives refreshAt 80000 and expireAt 100000.
            // The HashSet drops duplicate addresses and does not keep their order.
            long ttlMillis = Math.min(ttlSeconds, Long.MAX_VALUE / 1000L) * 1000L;
            return new IpSet(
                    Collections.unmodifiableList(new ArrayList<>(new HashSet<>(source))),
                    resolvedAt + ttlMillis * 4L / 5L,
                    resolvedAt + ttlMillis);
        }
    }
}
