/*
 * Creates worker threads by wrapping each runnable in a PriorityRunnable with priority 0 and
 * handing it to the platform default thread factory. Each resulting thread is then renamed using a
 * shared counter.
 */
package executors;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CountingThreadFactory implements ThreadFactory {

    public final String name;
    public final ThreadFactory defaultFactory;
    /**
     * Holds the next suffix to hand out; getAndIncrement keeps the numbers distinct when threads
     * are created concurrently.
     */
    public final AtomicInteger threadCount;

    public CountingThreadFactory(String name) {
        this.threadCount = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable priorityRunnable = new PriorityRunnable(runnable, 0);
        Thread thread = defaultFactory.newThread(priorityRunnable);
        int andIncrement = threadCount.getAndIncrement();
        // Suffixes start at 0, so a factory named "io" yields threads named "io[0]", "io[1]", and
        // so on.
        thread.setName(name + "[" + andIncrement + "]");
        return thread;
    }
}
