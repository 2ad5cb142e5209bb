/*
 * One-method contract for asking whether an implementer is currently available.
 */
package locator;

public interface Availability {
    boolean isAvailable();
}
