/*
 * Work whose value is posted back to a Handler's thread.
 */
package callables;

public interface SecretCallable {
    Object call() throws Exception;
}
