/*
 * Creates an empty LinkedList-backed Queue, a new one on each call.
 */
package app.queue;

import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public final class QueueFactory {

	@NotNull
	public static final <T> Queue<T> newQueue() {
		return new LinkedList<>();
	}
}
