/*
 * Runs offline data downloads and store syncs on their own looper thread, driven by numbered
 * messages. start() creates the thread and waits until its messenger exists; the thread then
 * registers a JSON sink and queues delayed messages 0, 1, 3 and 5. TaskEventHandler turns each
 * message into a config update, a download request, a store sync or a listener change. Requests go
 * through RequestScheduler, whose retry and limit callbacks post messages 2, or 1 and 5, back to
 * the thread. Inside a peak window a request is pushed back by 10000 plus a random delay.
 */
package offline.request;

import sdk.app.core.collect.RequestConfig;
import sdk.app.core.collect.SensorFeature;
import sdk.app.core.collect.config.ConfigManager;
import sdk.app.core.collect.offline.schema.OfflineStore;
import sdk.app.core.collect.support.FeatureUtil;
import d.a.c.o.SdkContext;
import app.location.sdk.core.api.recording.JsonSink;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.TaskCallback;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;
import logging.Log;
import app.logging.LogDispatcher;
import d.a.c.o.util.PeakTimeUtil;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class OfflineDownloader {
    private LocationProvider locationProvider;
    private SensorFeature sensorFeature;
    private RequestConfig config;

    private RequestScheduler scheduler;
    /**
     * Elapsed-realtime reading taken when the looper starts; jsonSink ignores results that arrive
     * within 10000 of it.
     */
    private long lastTime;

    /**
     * Posts from callbacks and start() hold the read lock, and stop() clears locationProvider
     * under the write lock, so a post never races the swap to null.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Monitor for the start() handshake: the looper thread notifies it once locationProvider has
     * been created.
     */
    private Object waitLock = new Object();
    /**
     * While true, the scheduler callbacks post nothing; only a change of state sends message 6 or
     * 7.
     */
    private boolean paused;
    private int[][] peakTimes;
    /**
     * Passed to PeakTimeUtil.randomDelay to spread the deferred and initial messages.
     */
    private int randomTime;

    public OfflineDownloader(SensorFeature feature, RequestConfig config) {
        this.sensorFeature = feature;
        this.config = config;
        peakTimes = PeakTimeUtil.loadPeakTimes("offline_peaktime_key");
        randomTime = PeakTimeUtil.getPickCount("offline_randomtime_key");
        // Logs only when some peak data was loaded: non-null windows or a non-zero random count.
        if (peakTimes != null || randomTime != 0) {
            Log.info("OfflineDownloader", "offline peaktime:" + Arrays.deepToString(peakTimes) + ",random" + randomTime);
        }
        scheduler = new RequestScheduler(feature, config, new RequestScheduler.Callback() {
            @Override
            public void onRetry() {
                // A retry is dropped while paused; otherwise any queued 2 is replaced by one
                // posted at once, so retries do not pile up.
                if (paused) {
                    return;
                }
                lock.readLock().lock();
                try {
                    if (locationProvider != null) {
                        locationProvider.removeMessages(2);
                        locationProvider.sendEmptyMessage(2);
                    }
                } finally {
                    lock.readLock().unlock();
                }
            }

            @Override
            public void onLimit(long limitTime) {
                if (paused) {
                    return;
                }
                Log.info("OfflineDownloader", "request by limit:" + limitTime);
                // Reschedules messages 1 and 5; for example, a limitTime of 30000 runs both the
                // first-peak request and the pending sync 30000 later.
                updateLimitTasks(limitTime);
            }
        });
    }

    /**
     * Runs on the looper thread and maps each message id to one action; context is kept so that
     * event 4 can quit the looper.
     */
    private class TaskEventHandler implements EventListener {
        private AppContext context;

        private TaskEventHandler(AppContext context) {
            this.context = context;
        }

        @Override
        public void onEvent(int event, int arg1, int arg2, Object obj) {
            // Any failure is logged and swallowed, so the looper keeps handling later messages.
            try {
                // event ids are the ones posted from start(), stop(), pause() and resume()
                switch (event) {
                    case 0:
                        // The config update is skipped while the feature is disabled.
                        if (isEnabled()) {
                            ConfigManager.getInstance().update();
                        }
                        break;
                    case 1:
                        requestOnFirstPeak();
                        break;
                    case 2:
                        requestOnPeak();
                        break;
                    case 3:
                        // Returning here has the same effect as break; nothing runs after the
                        // switch.
                        if (!isEnabled()) {
                            return;
                        }
                        // The extra sync runs only when extra upload is on and its setting is
                        // active; the primary and secondary syncs always follow.
                        if (config.isExtraUploadEnabled() && FeatureUtil.isActive(config.getExtraUploadSetting())) {
                            OfflineStore.getInstance().syncExtra();
                        }
                        OfflineStore.getInstance().syncPrimary();
                        OfflineStore.getInstance().syncSecondary();
                        break;
                    case 4:
                        // Sent by stop(): unregisters the sink, then quits the looper, which ends
                        // this thread's work.
                        SdkContext.services().listeners().unregister(jsonSink);
                        if (context != null) {
                            context.quit();
                        }
                        break;
                    case 5:
                        // The pending sync needs FeatureUtil to be ready as well as enabled.
                        if (FeatureUtil.isReady() && isEnabled()) {
                            OfflineStore.getInstance().syncPending();
                        }
                        break;
                    case 6:
                        // Checked because stop() may already have cleared the messenger.
                        if (locationProvider != null) {
                            SdkContext.services().listeners().register(jsonSink, locationProvider.getLooperHandle());
                        }
                        break;
                    case 7:
                        SdkContext.services().listeners().unregister(jsonSink);
                        break;
                }
            } catch (Throwable ex) {
                Log.errorException("OfflineDownloader", ex);
            }
        }
    }

    /**
     * Listens under key 4. A result for that key brings the pending 1 and 5 messages forward to
     * run now, except during the first 10000 after the looper started.
     */
    private JsonSink jsonSink = new JsonSink() {
        @Override
        public long getTimestamp() {
            return 4L;
        }

        @Override
        public void onJson(long key, JSONObject result) {
            if (key == getTimestamp()) {
                // For example, with lastTime 50000, a result at 55000 gives 5000, which is below
                // 10000 and is ignored; one at 62000 goes through.
                if (SdkContext.getClock().getElapsedRealtime() - lastTime < 10000) {
                    return;
                }
                updateLimitTasks(0);
            }
        }
    };

    public void start() {
        SdkContext.getHandlerFactory().createThread("OfflineDownloader", 10, new TaskCallback() {
            @Override
            public void onLooperReady(final AppContext context) {
                locationProvider = SdkContext.getHandlerFactory().createMessenger(context, new TaskEventHandler(context));
                // lastTime is notified only after locationProvider is assigned, so the waiting
                // loop in start() sees it as non-null when it wakes.
                synchronized (waitLock) {
                    waitLock.notify();
                }
                lastTime = SdkContext.getClock().getElapsedRealtime();
                lock.readLock().lock();
                try {
                    if (locationProvider != null) {
                        SdkContext.services().listeners().register(jsonSink, locationProvider.getLooperHandle());
                        locationProvider.removeMessages(0);
                        // Initial schedule: config update (0) and first request (1) at 10000 plus
                        // a random delay, store sync (3) at 15000, and pending sync (5) at 60000.
                        // removeMessages first keeps a restart from queuing duplicates.
                        locationProvider.sendEmptyMessageDelayed(0, 10000L + PeakTimeUtil.randomDelay(randomTime));
                        locationProvider.removeMessages(5);
                        locationProvider.sendEmptyMessageDelayed(5, 60000L);
                        locationProvider.removeMessages(1);
                        locationProvider.sendEmptyMessageDelayed(1, 10000L + PeakTimeUtil.randomDelay(randomTime));
                        locationProvider.removeMessages(3);
                        locationProvider.sendEmptyMessageDelayed(3, 15000L);
                    }
                } finally {
                    lock.readLock().unlock();
                }
            }
        }).start();
        // Blocks the caller until the looper thread has created locationProvider. An interrupt is
        // only logged and the wait resumes, so start() returns only once the thread is up.
        synchronized (waitLock) {
            while (locationProvider == null) {
                try {
                    waitLock.wait();
                } catch (InterruptedException ex) {
                    Log.reportException(ex);
                }
            }
        }
    }

    /**
     * Replaces the pending 1 and 5 with copies delayed by limit; a limit of 0 runs them as soon as
     * the looper reaches them. Does nothing after stop().
     */
    private void updateLimitTasks(long limit) {
        lock.readLock().lock();
        try {
            if (locationProvider != null) {
                locationProvider.removeMessages(1);
                locationProvider.sendEmptyMessageDelayed(1, limit);
                locationProvider.removeMessages(5);
                locationProvider.sendEmptyMessageDelayed(5, limit);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * A peak request (type 0) needs network type 2, the wifi-peak setting on, and FeatureUtil not
     * restricted.
     */
    private boolean canRequestPeak(int network) {
        return config.isWifiPeakEnabled() && (network == 2) && !FeatureUtil.isRestricted();
    }

    /**
     * Network type 2 needs only the download setting. Type 1 also needs a mobile limit and sets
     * the log dispatcher level when it passes. Any other type returns false.
     */
    private boolean canRequest(int network) {
        if (network == 2) {
            return FeatureUtil.isAllowed(config.getDownloadSetting());
        }
        if (network == 1) {
            boolean support = FeatureUtil.isAllowed(config.getDownloadSetting()) && FeatureUtil.hasLimit(config.getMobileLimit());
            if (support) {
                LogDispatcher.setLevel(100052);
            }
            return support;
        }
        return false;
    }

    public void stop() {
        LocationProvider tmp = null;
        // locationProvider is cleared under the write lock first so concurrent posts skip it.
        // Outside the lock, removeCallbacks(null) is called and event 4 is sent. A second call
        // finds null and does nothing.
        lock.writeLock().lock();
        try {
            tmp = locationProvider;
            locationProvider = null;
        } finally {
            lock.writeLock().unlock();
        }
        if (tmp != null) {
            tmp.removeCallbacks(null);
            tmp.sendEvent(4);
        }
    }

    /**
     * 暂停时注销监听
     */
    public void pause() {
        // Posts 7 only on the first pause while a messenger exists; the flag is set either way.
        if (!paused && locationProvider != null) {
            locationProvider.sendEmptyMessage(7);
        }
        paused = true;
    }

    public void resume() {
        // Message 6 re-registers the sink on the looper that is still running.
        if (paused && locationProvider != null) {
            locationProvider.sendEmptyMessage(6);
        }
        paused = false;
    }

    /**
     * Skips while a request is running or the feature is disabled. Inside a peak window it
     * re-posts 1 after 10000 plus a random delay, and tries again then. Otherwise it prefers a
     * peak request (type 0) and falls back to type 1.
     */
    private void requestOnFirstPeak() {
        if (scheduler.isRunning()) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        int network = SdkContext.services().network().getType();
        if (PeakTimeUtil.isInPeakTime(SdkContext.getClock().now(), peakTimes)) {
            locationProvider.removeMessages(1);
            locationProvider.sendEmptyMessageDelayed(1, 10000L + PeakTimeUtil.randomDelay(randomTime));
            Log.info("OfflineDownloader", "Offline 首次下载命中高峰时刻..");
        } else if (canRequestPeak(network)) {
            scheduler.request((byte) 0, network);
        } else if (canRequest(network)) {
            scheduler.request((byte) 1, network);
        }
    }

    /**
     * The peak check comes first, so a retry inside a peak window is deferred even while a request
     * runs. Outside a peak window only a type 1 request is made, never a peak one.
     */
    private void requestOnPeak() {
        //非首次高峰时刻
        if (PeakTimeUtil.isInPeakTime(SdkContext.getClock().now(), peakTimes)) {
            locationProvider.removeMessages(2);
            locationProvider.sendEmptyMessageDelayed(2, 10000L + PeakTimeUtil.randomDelay(randomTime));
            Log.info("OfflineDownloader", "Offline 命中高峰时刻..");
            return;
        }
        int network = SdkContext.services().network().getType();
        if (scheduler.isRunning()) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (canRequest(network)) {
            scheduler.request((byte) 1, network);
        }
    }

    private boolean isEnabled() {
        // A null sensorFeature or config counts as disabled.
        return sensorFeature != null && sensorFeature.enabled && config != null && config.isEnabled();
    }

}
