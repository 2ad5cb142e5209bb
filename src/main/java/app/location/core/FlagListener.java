/*
 * getFlags gives the bit mask that dispatchFlag tests; onFlag receives each flag that matches it.
 */
package app.location.core;

public interface FlagListener {
    long getFlags();

    void onFlag(int flags);
}
