/*
 * Checks that the shared source hands out the current thread's ThreadLocalRandom, and that
 * PerThreadRandomSource returns the same Random on repeated calls from one thread.
 */
package app.random;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomSourceTest {
    @Test
    public void sourcesGiveOneRandomPerThread() throws Exception {
        assertSame(ThreadLocalRandom.current(), RandomSourceHolder.source.getRandom());
        PerThreadRandomSource perThread = new PerThreadRandomSource();
        Random here = perThread.getRandom();
        assertSame(here, perThread.getRandom());
        // supplyAsync runs getRandom on another thread, so a different instance there shows the
        // Random is kept per thread.
        assertNotSame(here, CompletableFuture.supplyAsync(perThread::getRandom).get());
    }
}
