/*
 * Receives a task's result; GGAsyncExecutor calls onFinishedTask on the main thread.
 */
package pt.cytafen.core.ggutils.server;

public interface GGAsyncTaskListener_v2 {
    void onFinishedTask(GGAsyncTaskResult result);

    void updateMessage(String msg);
}
