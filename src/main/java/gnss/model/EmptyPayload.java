/*
 * Declares a class with no fields or methods; processEpochState takes it as a parameter.
 */
package gnss.model;

public class EmptyPayload {
}
