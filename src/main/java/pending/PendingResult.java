/*
 * Marks whether a device key call has been answered.
 */
package pending;

public final class PendingResult {
    public boolean answered;
}
