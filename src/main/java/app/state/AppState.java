/*
 * Holds one shared static string label, which starts empty.
 */
package app.state;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppState {
    public static String label = "";

    static {
        new CopyOnWriteArrayList<>();
    }
}
