/*
 * Holds process-wide settings as mutable static fields with built-in defaults, which the runner
 * and processors read directly. Each load method overwrites one group from a JSON object and
 * ignores a null object. Most keys fall back to the field's current value when missing, but
 * filter, isCity, soft and drift fall back to fixed defaults, so a load without those keys resets
 * them. An exception stops a load where it happens and leaves the fields already set, and the
 * runner also changes runMode while running.
 */
package gnss.assist;

import org.json.JSONObject;

public class GnssConfig {
   public static boolean filterEnabled = false;
   public static boolean cityFilter = true;
   public static long errorResetTime = 1800000L;
   /**
    * Streak length the runner needs to switch into drifting; it is also logged in each record.
    */
   public static int deviceCount = 3;
   /**
    * Streak length needed to switch back out of drifting; it is also logged.
    */
   public static int nearCount = 3;
   public static String fenceUrl = "https://service.example/gnss-fence";
   public static String modelUrl = "https://service.example/gnss-model/v2/";
   public static String modelVersion = "v2";
   public static String algoName;
   /**
    * A value of 1 selects model classification in the runner, which sets 2 when the model is too
    * large.
    */
   public static int runMode = 0;
   /**
    * One switch per block of the model vector, in slot order; 1 turns a block on.
    */
   public static int[] modelFlags = new int[4];
   /**
    * Records are logged only while the runner's run count stays below this value.
    */
   public static int logCount = 1800;
   /**
    * Number of invalid results in a row the runner accepts before it reports 3.
    */
   public static int errorCount = 20;
   public static boolean softEnabled = false;
   /**
    * In milliseconds; the runner skips calls that come within 90% of it.
    */
   public static long requestTimeout = 1000L;
   public static float maxLinkDistance = 5000.0F;
   public static int algoType = 4;
   public static int softLogLevel = 0;
   public static int softLinkDistance = 200;
   public static boolean driftEnabled = false;
   public static int slogDuration = 0;
   public static int esThreshold = 10;
   public static int gltThreshold = 5;
   public static int dmosLimit = 20;
   public static int ljsLimit = 40;
   public static int cjsLimit = 25;
   public static int dmsLimit = 160;
   public static int satLimit = 3;
   public static String salgoName = "tkf";
   public static boolean enable3Dma = false;
   public static String url3Dma = "https://service.example/gnss-3fence";
   public static String urlModel3Dma = "https://service.example/gnss-3model";
   public static int logLevel3Dma = 0;
   public static String version = "V1";
   /** The on-device model the soft algorithms use: 1 takes the game rotation vector too. */
   public static int modelType = 0;
   /** The checksum of the ephemeris file last loaded. */
   public static String ephemerisChecksum;
   /** Where the soft algorithms' GNSS data came from, as the reports name it. */
   public static String source;

   public static void loadCoreConfig(JSONObject config) {
      if (config != null) {
         try {
            filterEnabled = config.optBoolean("filter", false);
            cityFilter = config.optBoolean("isCity", true);
            deviceCount = config.optInt("dc", deviceCount);
            errorResetTime = config.optLong("ert", errorResetTime);
            nearCount = config.optInt("nc", nearCount);
            requestTimeout = config.optLong("reqt", requestTimeout);
            logCount = config.optInt("logc", logCount);
            errorCount = config.optInt("errorc", errorCount);
            fenceUrl = config.optString("furl", fenceUrl);
            modelUrl = config.optString("murl", modelUrl);
            // the last path segment of the model url is the model version
            String[] parts = modelUrl.split("/");
            // String.split drops trailing empty strings, so a url ending in a slash still yields
            // the segment before it; an empty array keeps the previous version.
            if (parts != null && parts.length > 0) {
               modelVersion = parts[parts.length - 1];
            }
         } catch (Exception e) {
         }
      }

   }

   public static void loadSoftConfig(JSONObject config) {
      if (config != null) {
         try {
            softEnabled = config.optBoolean("soft", false);
            algoType = config.optInt("algotype", algoType);
            softLogLevel = config.optInt("slogl", softLogLevel);
            softLinkDistance = config.optInt("slinkdis", softLinkDistance);
         } catch (Exception e) {
         }
      }

   }

   public static void loadDriftConfig(JSONObject config) {
      if (config != null) {
         try {
            driftEnabled = config.optBoolean("drift", false);
            slogDuration = config.optInt("slogdl", slogDuration);
            esThreshold = config.optInt("es", esThreshold);
            dmosLimit = config.optInt("dmos", dmosLimit);
            ljsLimit = config.optInt("ljs", ljsLimit);
            cjsLimit = config.optInt("cjs", cjsLimit);
            dmsLimit = config.optInt("dms", dmsLimit);
            satLimit = config.optInt("sat", satLimit);
            gltThreshold = config.optInt("glt", gltThreshold);
            salgoName = config.optString("salgo", salgoName);
         } catch (Exception e) {
         }
      }

   }

   public static void load3DmaConfig(JSONObject config) {
      if (config != null) {
         try {
            // Unlike the other switches, a missing 3dma key keeps the current setting.
            enable3Dma = config.optBoolean("3dma", enable3Dma);
            url3Dma = config.optString("3dmaurl", url3Dma);
            urlModel3Dma = config.optString("modeurl", urlModel3Dma);
            logLevel3Dma = config.optInt("logl", logLevel3Dma);
         } catch (Exception e) {
         }
      }

   }
}
