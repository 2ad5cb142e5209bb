/*
 * Runs a configured chain of location checks against one reported location and hands one verdict
 * to a listener. The constructor builds the stage list from the "VALoc" switch config. start()
 * stores the location and listener, calls execute() on every stage, and posts the ticker task on
 * the locator with a delay of DiscernConfig.timeout seconds. When that task fires, it calls
 * evaluate(), changes code 9 to 8, logs any non-zero code, calls the listener and then stops the
 * ticker, which stops each stage.
 */
package location.discern;

import location.discern.stage.NetworkLocationStage;
import location.discern.stage.SatelliteStage;
import d.a.c.o.SdkContext;
import app.location.core.SwitchConfig;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import logging.Log;
import app.logging.LogDispatcher;
import detect.listener.ResultListener;
import detect.result.DetectResult;
import location.result.LocationResult;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscernManager {
    /**
     * Copy-on-write, so the for-each in start() walks a snapshot even if loadConfig() clears and
     * refills the list meanwhile.
     */
    public List<LocationStage> stages = new CopyOnWriteArrayList<>();

    public ResultListener listener;
    public LocationProvider locator;
    public AppContext context;

    /**
     * The location given to the latest start(); the ticker evaluates this stored object when it
     * fires.
     */
    public LocationResult lastLocation;

    public Ticker ticker;

    /**
     * Holder idiom: INSTANCE is built once, on first use of InstanceHolder, under the JVM's
     * class-initialisation guarantee.
     */
    public static class InstanceHolder {
        public static final DiscernManager INSTANCE = new DiscernManager();

        public static DiscernManager getInstance() {
            return INSTANCE;
        }
    }

    public static DiscernManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public DiscernManager() {
        super();
        context = SdkContext.getLooper();
        locator = SdkContext.getHandlerFactory().createMessenger(context,null);
        ticker = new Ticker();

        // Must run after context is set, because createStage() passes context to every stage
        // constructor.
        loadConfig();
    }

    /**
     * Walks the stages in list order, and a non-zero code counts as a finding. Normally the first
     * finding returns at once. In testMode every stage runs and logs its result, and the first
     * finding is kept. Any Throwable gives code 7 with its message. Example: stage 11 returns code
     * 0 and stage 12 fills level 1, so the result is code 1, discernType 12.
     */
    public final DetectResult evaluate(LocationResult data) {
        DetectResult result = null;
        int i = 0;
        try {
            for (i = 0; i < stages.size(); i++) {
                LocationStage stage = stages.get(i);
                if (stage == null) {
                    continue;
                }

                DetectResult _r = stage.evaluate(data);
                if(_r != null && _r.code != 0) {
                    if (!DiscernConfig.testMode) {
                        return _r;
                    } else if (result == null) {
                        result = _r;
                    }
                }

                if(DiscernConfig.testMode){
                    Log.debug("VALocationDiscern", "type:"+stage.stageId + "," + _r.toJson().toString());
                }
            }
        } catch (Throwable t){
            result = new DetectResult();
            result.code = 7;
            result.msg = t.getMessage();
            LogDispatcher.write(102143, String.valueOf(t.getMessage()).getBytes());
        }
        if (result == null) {
            result = new DetectResult();
        }
        return result;
    }

    /**
     * The first digit of each id is the level passed on: "11" gives level 1, id 11, and "31" gives
     * level 3, id 31. Unknown ids, including untrimmed ones such as " 12", give null.
     */
    public final LocationStage createStage(String s) {
        LocationStage stage;
        switch (s) {
            case "11":
                stage = new SatelliteStage(context,1, 11);
                break;
            case "12":
                stage = new NetworkLocationStage(context,1, 12);
                break;
            case "13":
                stage = new Stage13(context,1, 13);
                break;
            case "14":
                stage = new Stage14(context,1, 14);
                break;
            case "15":
                stage = new Stage15(context,1, 15);
                break;
            case "21":
                stage = new Stage21(context,2, 21);
                break;
            case "29":
                stage = new Stage29(context,2, 29);
                break;
            case "31":
                stage = new DistanceStage(context,3, 31);
                break;
            default:
                stage = null;
        }
        return stage;
    }

    /**
     * A blank or unparseable config falls back to an empty object, so every default applies. If
     * "enable" is present and not 1, the method returns false and leaves stages and DiscernConfig
     * unchanged.
     */
    public final boolean loadConfig() {
        String config = SwitchConfig.getString("VALoc", "");
        JSONObject json = null;
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
        }
        if (json == null) {
            json = new JSONObject();
        }
        boolean b = json.optInt("enable", 1) == 1;
        if (!b) {
            Log.info("VALocationDiscern", "config error:" + b);
            return false;
        }

        String stagyStr = json.optString("stagy", "11,12,13,14,15,21,29,31");
        String[] ss = stagyStr.split(",");
        // Clearing first makes a reload replace the stages instead of appending to them; the
        // "stagy" order becomes the evaluation order.
        stages.clear();
        for (String s : ss) {
            LocationStage stage = createStage(s);
            if (stage != null) {
                stages.add(stage);
            } else {
                Log.info("VALocationDiscern", "config error:" + s);
            }
        }

        if (stages.size()<0) {
            Log.warn("VALocationDiscern", "stagy config in 0");
            return false;
        }

        String appStr = json.optString("apps", "");
        String[] appStrArray = appStr.split(",");
        if (appStrArray != null && appStrArray.length > 0) {
            DiscernConfig.appNames = appStrArray;
        }

        // "time" is in seconds; start() multiplies it by 1000 for the delay.
        DiscernConfig.timeout = json.optInt("time", DiscernConfig.timeout);

        DiscernConfig.testMode = json.optBoolean("test", DiscernConfig.testMode);

        return true;
    }

    /**
     * Discerns one location: the stages run, and DiscernConfig.timeout seconds later the ticker
     * evaluates the location once and hands the result to the listener.
     */
    public void start(LocationResult location, ResultListener resultListener) {
        // Cancels a pending task and stops the stages of any earlier run before the location and
        // listener are replaced.
        ticker.stop();
        lastLocation = location;
        listener = resultListener;
        for (LocationStage stage : stages) {
            // The flag is set before execute() so that a later stop() will call the stage's
            // stop2().
            stage.running = true;
            stage.execute();
        }
        ticker.running = true;
        // The default of 3 seconds gives a 3000 ms delay; the 1000L keeps the product in long
        // arithmetic.
        locator.postDelayed(ticker.task, DiscernConfig.timeout * 1000L);
    }

    public void stop(){
        ticker.stop();
    }

    public class Ticker {
        public Runnable task = new Runnable() {
            @Override
            public void run() {
                // With no listener nothing is evaluated, and the ticker stays marked running until
                // the next stop().
                if (listener != null) {
                    DetectResult r = DiscernManager.this.evaluate(lastLocation);
                    // Code 9 is what DistanceStage sets when no previous location exists; the
                    // listener receives it as 8.
                    if (r.code == 9) {
                        r.code = 8;
                    }
                    if (r.code != 0) {
                        LogDispatcher.writeImmediate(102142, r.toJson().toString().getBytes());
                    }

                    listener.onResult(r);

                    // This resolves to Ticker.stop(), so the task fires once per start().
                    stop();
                }
            }
        };

        public boolean running;

        public void stop() {
            // The guard makes repeated calls no-ops, so each run's stages are stopped only once.
            if (!running) return;

            locator.removeCallbacks(task);

            for (int i = 0; i < stages.size(); i++) {
                LocationStage stage = stages.get(i);
                if (stage == null) {
                    continue;
                }

                stage.stop();
            }

            running = false;
        }

    }
}
