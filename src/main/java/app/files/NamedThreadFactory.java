/*
 * Names each pool thread with a number from a counter that starts at one and rises per thread.
 */
package app.files;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable target) {
        return new Thread(target, "MyAsyncTask #" + threadCounter.getAndIncrement());
    }
}
