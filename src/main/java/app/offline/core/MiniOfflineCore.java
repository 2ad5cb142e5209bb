/*
 * Estimates a network location offline from cached records for the visible cells, and stores
 * confirmed locations back into that cache. `recommend` collects fresh, valid cells into
 * comma-separated id strings and a weight map. It queries the database first by serving-cell ids
 * and, when the caller's accuracy allows, by neighbor ids. `buildRecommendation` then averages the
 * returned coordinates by weight. `recordVisit` writes one entry per fresh cell, tagged with the
 * strongest recent Wi-Fi ids from `selectPageIds`. `saveCount` spaces out old-record cleanup
 * across saves.
 */
package app.offline.core;

import d.a.c.o.SdkContext;
import logging.Log;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.model.cell.Cell;
import app.location.NetworkLocation;
import app.wifi.model.WifiInfo;
import app.logging.LogDispatcher;
import d.a.c.o.util.LocationStrings;
import app.offline.core.model.CandidateEntry;
import app.offline.core.util.PageIdHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiniOfflineCore {
    /**
     * Orders Wi-Fi scans strongest first before `selectPageIds` takes the top 30.
     */
    public PageScoreComparator wifiComparator;
    /**
     * Converts between degrees and the stored fixed-point integers; 1e6 keeps six decimal places.
     */
    public double coordinateScale;
    /**
     * Counts saves since the last `deleteOldRecords`; it is reset after the 102nd save.
     */
    public int saveCount;

    public MiniOfflineCore() {
        this.saveCount = 0;
        this.coordinateScale = 1000000.0d;
        this.wifiComparator = new PageScoreComparator();
        // Building a core clears expired and old records before any query, so each new instance
        // starts from a pruned cache.
        MiniOfflineDatabase.getInstance().deleteExpired();
        MiniOfflineDatabase.getInstance().deleteOldRecords();
    }

    // Maps a signal strength in dBm to a weight; 99 stands for an unknown strength.
    public final int toWeight(int s) {
        // For example, -85 dBm gives -85 + 130 = 45; the middle band spans 11 to 99, below the 100
        // cap for strong signals.
        return s == 99 ? 1 : s <= -120 ? 10 : s >= -30 ? 100 : s + 130;
    }

    /**
     * Returns null for a null fingerprint, no cells, no matching records, or any throwable; the
     * accuracy passed in becomes the result's accuracy and gates the neighbor fallback.
     */
    public NetworkLocation recommend(Fingerprint fingerprint, int accuracy) {
        if (fingerprint != null) {
            try {
                if (fingerprint.cellList == null || fingerprint.cellList.size() <= 0) {
                    return null;
                }
                // Refreshes the clock once so the freshness checks below compare against a current
                // time.
                SdkContext.getClock().refresh();
                NetworkLocation networkLocation = null;
                HashMap<Long, Integer> map = new HashMap<>();
                String mainIds = "";
                String neighborIds = "";
                for (Cell cell : fingerprint.cellList) {
                    // Only valid cells seen within `updateIntervalMs` count; stale ones add no id
                    // and no weight.
                    if (cell != null && cell.isValid() && SdkContext.getClock().now() - cell.lastUpdateUtcMillis <= CacheConfig.updateIntervalMs) {
                        long pageId = PageIdHelper.toRemoteId(cell.getKey());
                        String idText = String.valueOf(pageId);
                        if (cell.main) {
                            if (!LocationStrings.isEmpty(mainIds)) {
                                idText = "," + idText;
                            }
                            mainIds = mainIds + idText;
                        } else {
                            if (!LocationStrings.isEmpty(neighborIds)) {
                                idText = "," + idText;
                            }
                            neighborIds = neighborIds + idText;
                        }
                        // Keys weights by the same id sent to the query, so `buildRecommendation`
                        // can look up each returned entry's weight.
                        map.put(Long.valueOf(pageId), Integer.valueOf(toWeight(cell.signalStrength)));
                    }
                }
                List<Long> pageIds = selectPageIds(fingerprint);
                if (!LocationStrings.isEmpty(mainIds)) {
                    // Serving cells are queried with 100 as the third argument, while neighbor
                    // queries use a threshold chosen from the accuracy band.
                    List<CandidateEntry> candidates = MiniOfflineDatabase.getInstance().queryLocations(mainIds, pageIds, 100);
                    if (candidates.size() > 0) {
                        networkLocation = buildRecommendation(map, candidates, accuracy);
                    }
                }
                if (networkLocation != null) {
                    LogDispatcher.setLevel(100807);
                }
                // Neighbor cells are tried only when serving cells gave nothing and the caller
                // accepts accuracy above 1000.
                if (networkLocation == null && accuracy > 1000 && !LocationStrings.isEmpty(neighborIds)) {
                    int confidenceThreshold = 0;
                    // The band picks the threshold, for example accuracy 1800 uses
                    // `mediumConfidenceThreshold`; above 3000 the threshold stays 0.
                    if (accuracy <= 1500) {
                        confidenceThreshold = CacheConfig.highConfidenceThreshold;
                        LogDispatcher.setLevel(100812);
                    } else if (accuracy <= 2000) {
                        confidenceThreshold = CacheConfig.mediumConfidenceThreshold;
                        LogDispatcher.setLevel(100813);
                    } else if (accuracy <= 3000) {
                        confidenceThreshold = CacheConfig.lowConfidenceThreshold;
                        LogDispatcher.setLevel(100814);
                    } else {
                        LogDispatcher.setLevel(100815);
                    }
                    List<CandidateEntry> neighborCandidates = MiniOfflineDatabase.getInstance().queryLocations(neighborIds, pageIds, confidenceThreshold);
                    if (neighborCandidates.size() > 0) {
                        networkLocation = buildRecommendation(map, neighborCandidates, accuracy);
                    }
                    // Records which band produced the result by comparing the threshold it used.
                    if (networkLocation != null) {
                        if (confidenceThreshold == CacheConfig.highConfidenceThreshold) {
                            LogDispatcher.setLevel(100808);
                        } else if (confidenceThreshold == CacheConfig.mediumConfidenceThreshold) {
                            LogDispatcher.setLevel(100809);
                        } else if (confidenceThreshold == CacheConfig.lowConfidenceThreshold) {
                            LogDispatcher.setLevel(100810);
                        } else {
                            LogDispatcher.setLevel(100811);
                        }
                    }
                }
                return networkLocation;
            } catch (Throwable e2) {
                Log.errorException("MiniOfflineCore", e2);
            }
        }
        return null;
    }

    /**
     * Averages candidate coordinates, weighting each by its cell's signal weight plus its stored
     * `rank`. For example, weights 50 and 150 with `scoreA` 30000000 and 30000400 give (30.0×50 +
     * 30.0004×150) / 200 = 30.0003 latitude. Returns null when the weights sum to zero.
     */
    public final NetworkLocation buildRecommendation(HashMap<Long, Integer> map, List<CandidateEntry> list, int accuracy) {
        if (list == null || list.size() < 0) {
            return null;
        }
        double latitudeSum = 0.0d;
        double longitudeSum = 0.0d;
        int weightSum = 0;
        for (CandidateEntry entry : list) {
            int weight = map.get(Long.valueOf(entry.pageId)).intValue() + entry.rank;
            latitudeSum += entry.scoreA / this.coordinateScale * weight;
            longitudeSum += weight * (entry.scoreB / this.coordinateScale);
            weightSum += weight;
        }
        if (weightSum == 0) {
            return null;
        }
        NetworkLocation networkLocation = new NetworkLocation();
        networkLocation.setTimeMillis(SdkContext.getClock().now());
        // Marks the result as source type "0" with provider "mini".
        networkLocation.setSourceType(String.valueOf(0));
        networkLocation.setProvider("mini");
        networkLocation.setLongitude(longitudeSum / weightSum);
        networkLocation.setLatitude(latitudeSum / weightSum);
        networkLocation.setAccuracy((float) accuracy);
        return networkLocation;
    }

    /**
     * Returns the registry ids of at most 30 Wi-Fi networks seen within `shortIntervalMs`,
     * strongest first. Ids of -1 from failed lookups are dropped, so the list can be shorter than
     * the number of scans.
     */
    public final List<Long> selectPageIds(Fingerprint fingerprint) {
        ArrayList<Long> pageIds = new ArrayList<>();
        if (fingerprint != null && fingerprint.wifiList.size() > 0) {
            ArrayList recentWifis = new ArrayList();
            for (WifiInfo wifiInfo : fingerprint.wifiList) {
                if (((int) (SdkContext.getClock().now() - wifiInfo.lastUpdateUtcMills)) < CacheConfig.shortIntervalMs) {
                    recentWifis.add(wifiInfo);
                }
            }
            Collections.sort(recentWifis, this.wifiComparator);
            // Caps the list at 30 so the query and stored key strings stay bounded.
            int count = Math.min(recentWifis.size(), 30);
            for (int i = 0; i < count; i++) {
                long pageId = PageIdHelper.toRemoteId(((WifiInfo) recentWifis.get(i)).mac);
                if (pageId != -1) {
                    pageIds.add(Long.valueOf(pageId));
                }
            }
        }
        return pageIds;
    }

    /**
     * Stores a given location against each fresh cell in the fingerprint. It skips fingerprints
     * with no cells or more than 100 cells, locations with `retype` "14" or "4", and accuracy
     * above 550. Exceptions are logged, not thrown.
     */
    public void recordVisit(Fingerprint fingerprint, NetworkLocation networkLocation) {
        if (fingerprint != null) {
            try {
                if (fingerprint.cellList == null || fingerprint.cellList.size() <= 0 || networkLocation == null || fingerprint.cellList.size() > 100 || "14".equals(networkLocation.getRetype()) || "4".equals(networkLocation.getRetype()) || networkLocation.getAccuracy() > 550.0f) {
                    return;
                }
                HashMap<Long, CandidateEntry> map = new HashMap<>();
                // Computed once and shared by every entry written in this call.
                String wifiKeys = joinPageIds(fingerprint);
                String cellIds = "";
                for (Cell cell : fingerprint.cellList) {
                    if (cell != null && cell.isValid() && SdkContext.getClock().now() - cell.lastUpdateUtcMillis <= CacheConfig.updateIntervalMs) {
                        long pageId = PageIdHelper.toRemoteId(cell.getKey());
                        String idText = String.valueOf(pageId);
                        if (!LocationStrings.isEmpty(cellIds)) {
                            idText = "," + idText;
                        }
                        cellIds = cellIds + idText;
                        // Stores degrees as scaled integers, for example 31.2304567 becomes
                        // 31230457.
                        int latitude = (int) Math.round(networkLocation.getLatitude() * this.coordinateScale);
                        int longitude = (int) Math.round(networkLocation.getLongitude() * this.coordinateScale);
                        long timeSeconds = networkLocation.getTimeMillis() / 1000;
                        int weight = toWeight(cell.signalStrength);
                        int level = (int) networkLocation.getAccuracy();
                        CandidateEntry candidateEntry = new CandidateEntry(cell.main, false, pageId, latitude, longitude, level, weight, wifiKeys, timeSeconds);
                        // Keyed by id, so a repeated cell id keeps only its last entry.
                        map.put(Long.valueOf(pageId), candidateEntry);
                        boolean isMain = cell.main;
                    }
                }
                if (!LocationStrings.isEmpty(cellIds)) {
                    // Runs before `saveLocations`, with the same id list and map that are about to
                    // be saved.
                    MiniOfflineDatabase.getInstance().markSynced(cellIds, map);
                }
                MiniOfflineDatabase.getInstance().saveLocations(map);
                int i = this.saveCount;
                this.saveCount = i + 1;
                // Post-increment means the cleanup runs when the count was already 101, the 102nd
                // save since the last reset.
                if (i > 100) {
                    this.saveCount = 0;
                    MiniOfflineDatabase.getInstance().deleteOldRecords();
                }
            } catch (Exception e2) {
                Log.errorException("MiniOfflineCore", e2);
            }
        }
    }

    /**
     * Joins the selected Wi-Fi ids as "a,b,c" with no trailing comma; gives an empty string when
     * none qualify.
     */
    public final String joinPageIds(Fingerprint fingerprint) {
        List<Long> pageIds = selectPageIds(fingerprint);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < pageIds.size(); i++) {
            stringBuffer.append(pageIds.get(i));
            if (i < pageIds.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Raw comparator that casts both arguments to `WifiInfo`, so the sorted list must hold only
     * scans.
     */
    public static class PageScoreComparator implements Comparator {
        public PageScoreComparator() {
        }

        public int compareByRssi(WifiInfo wifiInfo, WifiInfo wifiInfo2) {
            // Arguments are swapped so higher `rssi` sorts first.
            return Integer.compare(wifiInfo2.rssi, wifiInfo.rssi);
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareByRssi((WifiInfo) obj, (WifiInfo) obj2);
        }
    }
}
