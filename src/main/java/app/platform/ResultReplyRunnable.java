/*
 * Runnable that, when run, delivers a stored string as the success value of a ChannelResult. Both
 * branches call s.success(data), so the mode does not change the reply.
 */
package app.platform;

import app.plugin.ChannelResult;

public final class ResultReplyRunnable implements Runnable {
    public final int mode;
    public final ChannelResult s;
    public final String data;

    public ResultReplyRunnable(ChannelResult s, String data, int mode) {
        this.mode = mode;

        this.s = s;
        this.data = data;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                this.s.success(this.data);
                break;
            }
            default:
                this.s.success(data);
        }
    }
}
