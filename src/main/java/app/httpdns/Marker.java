/*
 * Declares no members; implementing it adds nothing but the type itself.
 */
package app.httpdns;

public interface Marker {
}
