/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package app.httpdns;

/**
 * A request that can't be made from what it was given.
 */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
