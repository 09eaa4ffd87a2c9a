/*
 * One process-wide flag; volatile makes a value set on one thread visible to readers on other
 * threads.
 */
package unnamed;

/**
 * Set once MessageManager2.configure has run in this process.
 */
public final class SessionFlags {

    public static volatile boolean initialized = false;

    private SessionFlags() {
    }
}
