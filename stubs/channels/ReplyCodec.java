/*
 * Stand-in for Flutter's method codec: wraps replies as plain envelopes instead of bytes.
 */
package channels;

import java.util.Arrays;
import java.util.Collections;

public final class ReplyCodec {
    public Object success(Object result) {
        return Collections.singletonList(result);
    }

    public Object error(String errorCode, String errorMessage, Object errorDetails) {
        return Arrays.asList(errorCode, errorMessage, errorDetails);
    }
}
