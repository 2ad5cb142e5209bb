/*
 * Each request field is supplied as its own string getter, with a map of extras for values that
 * have no fixed getter. The two encode overloads cover text and raw bytes separately.
 */
package app.location.sdk.net;

import java.util.Map;

/**
 * The caller's parameters of a network-location request (session, di* device ids, channel, scene,
 * keys), and the encoding the request applies to them.
 */
public interface RequestParams {
    String getSession();
    String encode(String org);
    byte[] encode(byte[] org);
    String getSpm();
    String getDip();
    String getDiv();
    String getDibv();
    String getDie();
    String getDid();
    String getDic();
    String getDiu();
    String getDiu2();
    String getDiu3();
    String getFrom();
    String getTid();
    String getChannel();
    String getCifa();
    String getStepId();
    String getLocScene();
    Map<String, String> getExtras();
    String getAdiu();
    String getAutodiv();
    String getAppKey();
}
