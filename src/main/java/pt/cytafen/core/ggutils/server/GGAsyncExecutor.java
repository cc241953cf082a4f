/*
 * Runs the subclass's backgroundTask on a shared thread pool and posts its result to the main
 * thread. axecuteAsync may be called from any thread.
 */
package pt.cytafen.core.ggutils.server;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs backgroundTask off the main thread and hands its result to the listener on the main thread.
 */
public abstract class GGAsyncExecutor {
    /**
     * Static, so every instance shares one pool. It creates threads as needed and reuses idle
     * ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final GGAsyncTaskListener_v2 listener;

    public GGAsyncExecutor(GGAsyncTaskListener_v2 listener) {
        this.listener = listener;
    }

    public abstract GGAsyncTaskResult backgroundTask(String... params);

    public void axecuteAsync(String... params) {
        // The Handler is bound to the main looper whatever thread calls this, so the listener
        // always runs on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            GGAsyncTaskResult result = backgroundTask(params);
            // With a null listener, the task still runs and its result is dropped.
            if (listener != null) {
                main.post(() -> listener.onFinishedTask(result));
            }
        });
    }
}
