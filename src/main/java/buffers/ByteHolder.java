/*
 * Holds restoration bytes received from the framework.
 */
package buffers;

public final class ByteHolder {
    public byte[] bytes;
}
