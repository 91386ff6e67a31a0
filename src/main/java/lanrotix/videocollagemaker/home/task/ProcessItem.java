package lanrotix.videocollagemaker.home.task;

/**
 * One piece of work for ProcessTask: process runs in the background, then finish, or stop and then
 * cancel if the task is cancelled.
 */
public interface ProcessItem {
    void process();

    void finish();

    void stop();

    void cancel(boolean result);
}
