/*
 * Holds two global mutable counters that start at zero and have no logic of their own.
 */
package app.util;

public class PendingCounts {

    public static int totalCount = 0;
    public static int pendingCount = 0;
}
