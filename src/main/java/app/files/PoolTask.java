/*
 * Runs AsyncTask subclasses on one shared static pool instead of the default executor. It keeps
 * one core thread per processor and queues up to 100 tasks. Threads beyond the core count are
 * added only while the queue is full and end after five seconds idle.
 */
package app.files;

import android.os.AsyncTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public abstract class PoolTask<P, G, R> extends AsyncTask<P, G, R> {
    public static final ThreadPoolExecutor executor;

    static {
        int nCores = Runtime.getRuntime().availableProcessors();
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(100);
        executor = new ThreadPoolExecutor(nCores,
                Integer.MAX_VALUE, 5, TimeUnit.SECONDS, blockingQueue, namedThreadFactory);
    }

    public final void executeInPool(P... params) {
        super.executeOnExecutor(executor, params);
    }
}
