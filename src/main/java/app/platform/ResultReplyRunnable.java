/*
 * Runnable that, when run, delivers a stored string as the success value of a ChannelResult. Both
 * branches call result.success(data), so the mode does not change the reply.
 */
package app.platform;

import app.plugin.ChannelResult;

public final class ResultReplyRunnable implements Runnable {
    public final int mode;
    public final ChannelResult result;
    public final String data;

    public ResultReplyRunnable(ChannelResult result, String data, int mode) {
        this.mode = mode;

        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                this.result.success(this.data);
                break;
            }
            default:
                this.result.success(data);
        }
    }
}
