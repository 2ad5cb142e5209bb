/*
 * Marker interface that adds no members to Marker.
 */
package app.httpdns;

public abstract interface TaskMarker extends Marker
{
}
