/*
 * Holds one cached location record per cell id, as written by `recordVisit` and returned by
 * database queries.
 */
package app.offline.core.model;

public class CandidateEntry {
    public int level;
    public boolean flag;
    public boolean isMain;
    public long pageId;
    /**
     * Filled with latitude times 1e6 when saved, and read back as latitude.
     */
    public int scoreA;
    public int scoreB;
    /**
     * Holds the cell's signal weight when saved; added to the current signal weight when
     * averaging.
     */
    public int rank;
    public long timestamp;
    public String keys;

    /**
     * Parameter order differs from field order: `isMain` comes first.
     */
    public CandidateEntry(boolean isMain, boolean flag, long pageId, int scoreA, int scoreB, int level, int rank, String keys, long timestamp) {
        this.flag = flag;
        this.pageId = pageId;
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        this.level = level;
        this.rank = rank;
        this.keys = keys;
        this.timestamp = timestamp;
        this.isMain = isMain;
    }

    @Override
    public String toString() {
        // Prints only flag, coordinates, rank and timestamp.
        return "{" + this.flag + "@" + this.scoreA + "@" + this.scoreB + "@" + this.rank + "@" + this.timestamp + "}";
    }
}
