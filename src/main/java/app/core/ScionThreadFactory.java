package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each worker thread with a running number starting at 1.
 */
final class ScionThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount;
    /**
     * The executor config argument is not used.
     */
    ScionThreadFactory(ExecutorConfig simpleAdLoaderExecutor) {
        threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Atomic, so threads made at once still get distinct numbers.
        int andIncrement = threadCount.getAndIncrement();
        StringBuilder sb = new StringBuilder(42);
        sb.append("AdWorker(SCION_TASK_EXECUTOR) #");
        sb.append(andIncrement);
        return new Thread(runnable, sb.toString());
    }
}
