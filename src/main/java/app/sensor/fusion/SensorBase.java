/*
 * Abstract type that joins the GpsSource base with the SensorFeature interface and adds no members
 * of its own.
 */
package app.sensor.fusion;

import app.location.api.gps.GpsSource;
import app.perf.config.SensorFeature;

public abstract class SensorBase extends GpsSource implements SensorFeature {

}
