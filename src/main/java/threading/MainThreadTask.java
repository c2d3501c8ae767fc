/*
 * Runnable (mode 26) that answers notImplemented on the result it holds.
 */
package threading;

import app.plugin.ChannelResult;

public final class MainThreadTask implements Runnable {
    public final int mode;
    public final Object callback;

    public MainThreadTask(int mode, Object callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((ChannelResult) this.callback).notImplemented();
    }
}
