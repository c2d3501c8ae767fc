/*
 * Runnable (mode 21) that hands a value to a ResultPost on the thread that runs it.
 */
package dispatch;

import posting.ResultPost;

public final class PostResult implements Runnable {
    public final int mode;
    public final ResultPost post;
    public final Object value;

    public PostResult(int mode, ResultPost post, Object value) {
        this.mode = mode;
        this.post = post;
        this.value = value;
    }

    @Override
    public void run() {
        this.post.onResult(this.value);
    }
}
