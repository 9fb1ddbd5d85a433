/*
 * Adapts a Runnable to Callable: call runs the task and returns null.
 */
package app.core;

import java.util.concurrent.Callable;

final class RunnableCallable implements Callable
{
	private Runnable task;

	RunnableCallable(Runnable task) {
		this.task = task;
	}
	@Override
	public final Object call() {
		task.run();
		return null;
	}
}
