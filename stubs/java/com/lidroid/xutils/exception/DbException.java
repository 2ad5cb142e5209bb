// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils.exception;

/** Thrown by the DbUtils stand-in when a database operation fails. */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
