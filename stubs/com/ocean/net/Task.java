// Stand-in for the maker's in-house com.ocean library (not available): a background task that does
// its work when run (callers post it to a worker Handler) and reports to its listeners.
package com.ocean.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Task implements ITask {

	private final List<ITaskListener<ITask>> listeners = new CopyOnWriteArrayList<ITaskListener<ITask>>();

	public void addListener(ITaskListener<ITask> listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/** Does the work; the returned values go to onSuccess. */
	protected abstract Object[] doTask() throws Exception;

	@Override
	public void run() {
		for (ITaskListener<ITask> l : listeners) {
			l.onStarted(this, null);
		}
		Object[] result;
		try {
			result = doTask();
		} catch (Exception e) {
			for (ITaskListener<ITask> l : listeners) {
				l.onFail(this, new Object[] { e });
			}
			return;
		}
		for (ITaskListener<ITask> l : listeners) {
			l.onSuccess(this, result);
		}
	}
}
