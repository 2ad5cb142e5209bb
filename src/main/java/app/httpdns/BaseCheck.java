/*
 * Base of a chain of file-count checks; each link keeps a final reference to the link that follows
 * it.
 */
package app.httpdns;

/**
 * One check of a chain, built with the check after it: whether a log folder holds too many files.
 */
public abstract class BaseCheck {
    public final BaseCheck next;

    public BaseCheck(BaseCheck next) {
        this.next = next;
    }

    public abstract boolean isOverFileLimit();
}
