/*
 * Base of a chain of upload limits; each link keeps a final reference to the next link, and
 * subclasses report a budget and whether to go ahead.
 */
package app.httpdns;

/**
 * One limit of a chain, built with the limit after it: how much it lets through and whether it
 * lets the next upload go now.
 */
public abstract class BaseLimiter {
    public final BaseLimiter next;

    public BaseLimiter(BaseLimiter next) {
        this.next = next;
    }

    public abstract int getBudget();

    public abstract boolean doAllow();
}
