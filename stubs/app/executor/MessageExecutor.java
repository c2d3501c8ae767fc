/*
 * Stand-in for the Flutter engine's Dart executor, which exposes the binary messenger.
 */
package app.executor;

import app.callback.SuccessCallback;

public final class MessageExecutor {
    public final SuccessCallback messenger;

    public MessageExecutor(SuccessCallback messenger) {
        this.messenger = messenger;
    }
}
