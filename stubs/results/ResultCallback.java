/*
 * Stand-in for Flutter's binary reply: takes the reply envelope, or null when not implemented.
 */
package results;

public interface ResultCallback {
    void complete(Object reply);
}
