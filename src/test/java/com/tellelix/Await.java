package com.tellelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The tests' wait for what the program does on its own threads and the paused main looper. */
public final class Await {

	/** Idles the paused main looper until the condition gives a value (not null, not false); 20 s at most. */
	public static <T> T await(Callable<T> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			T v = condition.call();
			// Both null and Boolean.FALSE mean the condition is not met yet.
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			// This runs main looper tasks due within the next 10 ms of looper time. The real sleep
			// lets the program's other threads make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
