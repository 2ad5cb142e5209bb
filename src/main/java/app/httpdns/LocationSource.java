/*
 * Declares no members of its own; it inherits everything from MessageBase.
 */
package app.httpdns;

public interface LocationSource extends MessageBase {
}
