/*
 * Stand-in for Flutter's method channel result: each call is answered by one of these.
 */
package channels;

public interface ChannelResultApi {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
