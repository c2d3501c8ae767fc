/*
 * Takes the value of a SecretCallable, or null when the call threw.
 */
package posting;

public interface ResultPost {
    void onResult(Object value);
}
