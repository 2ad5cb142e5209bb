package app.sdk.core.gnss.assist.fence;

/**
 * One model an assisted-GNSS run uses (GnssRequest carries the list); the runs that read its
 * contents are outside the build.
 */
public class GnssModel {
}
