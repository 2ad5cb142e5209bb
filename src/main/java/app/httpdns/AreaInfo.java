/*
 * Plain value for one area returned with a semantic item; the fields are public and the getters
 * only read them. Strings start empty and lon and lat start at 0.
 */
package app.httpdns;

/**
 * A block or area of a semantic item: id, name, centre, categories and confidence.
 */
public class AreaInfo {
    public String id = "";
    public String name = "";
    public double lon;
    public double lat;
    public String categoryIds = "";
    public int extConfidence;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public int getExtConfidence() {
        return extConfidence;
    }
}
