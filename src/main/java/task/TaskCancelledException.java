package task;

/**
 * Thrown when a running task notices that it was cancelled.
 */
public class TaskCancelledException extends Exception {
}
