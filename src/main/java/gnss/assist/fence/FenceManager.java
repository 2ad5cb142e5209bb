/*
 * Keeps the GNSS fence list and reports whether a location has just entered a fence. The loader
 * built in the constructor reads a JSON file under the fences/gnss folder, parses each entry into
 * a LocationFence and replaces the tracker's list. checkInFence hands the location to the loader
 * first, then asks the tracker. fenceActive suppresses repeat positives while inside, and leaving
 * resets it.
 */
package gnss.assist.fence;

import app.location.LocationBase;
import app.fence.FenceLoader;
import app.fence.FenceTracker;
import d.a.c.o.handler.AppContext;
import logging.Log;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;
import gnss.assist.GnssConfig;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenceManager {
    public FenceTracker fenceCache = new FenceTracker("GnssAs");
    public FenceLoader fenceLoader;
    /**
     * While true, an entry is reported as false; set from outside and cleared by checkInFence
     * whenever the tracker reports no entry.
     */
    public boolean fenceActive;
    public LocationFence currentFence;

    public LocationFence getCurrentFence() {
        return this.currentFence;
    }

    public void setFenceActive(boolean fanatic) {
        this.fenceActive = fanatic;
    }

    public boolean checkInFence(LocationBase loc) {
        if (loc == null)
            return false;

        fenceLoader.getLocation(loc);
        if (fenceCache.isEntering(loc.getLatitude(), loc.getLongitude())) {
            if (fenceActive)
                return false;
            // Only updated on a reported entry, so it keeps the last fence after leaving.
            currentFence = (LocationFence) fenceCache.getCurrentFence();
            return true;
        } else {
            fenceActive = false;
        }
        return false;
    }

    public FenceManager(AppContext context) {
        String baseDirPath = FileUtils.getBaseDir() + "/fences/gnss";
        fenceLoader = new FenceLoader("GnssAs", baseDirPath, context) {
            @Override
            public void loadFence(File file, LocationBase location) {
                if (file == null)
                    return;
                String fileContent = FileUtils.readFileToString(file);
                if (LocationStrings.isEmpty(fileContent))
                    return;
                try {
                    /**
                     * 围栏文件是json格式文件的字符串，每个元素包含 "fence" 和 "md5id" 字段
                     */
                    JSONArray fenceArray = new JSONArray(fileContent);
                    ArrayList<LocationFence> newFenceList = new ArrayList<LocationFence>();
                    // Each element's fence string goes through LocationFence.parse, and its md5id,
                    // default empty, is attached.
                    for (int i = 0; i < fenceArray.length(); ++i) {
                        JSONObject fenceJson = (JSONObject) fenceArray.get(i);
                        //1.parse json (load to memory )//encode的内容是base64
                        LocationFence fence = LocationFence.parse(fenceJson.optString("fence", null));
                        //2. addMd5Id
                        fence.md5Id = fenceJson.optString("md5id", "");
                        newFenceList.add(fence);
                    }

                    //3.update fenceCache (so use FenceTracker)
                    fenceCache.setFences(newFenceList);
                } catch (Exception ex) {
                    // An error on any element drops the whole file and leaves the tracker's
                    // previous list in place.
                    Log.reportException(ex);
                }
            }

            @Override
            public String getUrl() {
                return GnssConfig.fenceUrl;
            }

            @Override
            public boolean isUserScoped() {
                return GnssConfig.cityFilter;
            }
        };
    }
}
