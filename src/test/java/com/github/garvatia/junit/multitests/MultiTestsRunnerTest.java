/*
 * Runs single methods of an annotated fixture through JUnitCore. A shared counter checks how many
 * times each body ran, and the result checks how many failures were reported.
 */
package com.github.garvatia.junit.multitests;

import static org.junit.Assert.*;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;

public class MultiTestsRunnerTest {

	static AtomicInteger runs = new AtomicInteger();
	/**
	 * The parallel test passes only if every thread reaches this barrier at the same time.
	 */
	static CyclicBarrier barrier = new CyclicBarrier(Parallel.DEFAULT_THREAD_COUNT);

	@RunWith(MultiTestsRunner.class)
	public static class Fixture {
		@Test @Repeat public void repeat() { runs.incrementAndGet(); }
		@Test @Retry(5) @Repeat(5) public void retry() { assertNotEquals(3, runs.incrementAndGet()); }
		@Test @Retry @Parallel(2) public void fails() { fail("" + runs.incrementAndGet()); }
		@Test @Parallel public void parallel() throws Exception { runs.incrementAndGet(); barrier.await(5, TimeUnit.SECONDS); }
		@Test @Parallel(value = 2, timeout = 50) public void timeout() throws Exception { Thread.sleep(1000); }
	}

	static void check(String method, int expectedRuns, int expectedFailures) {
		runs.set(0);
		assertEquals(expectedFailures, new JUnitCore().run(Request.method(Fixture.class, method)).getFailureCount());
		assertEquals(expectedRuns, runs.get());
	}

	@Test
	public void repeat() {
		check("repeat", Repeat.DEFAULT_REPETITION_COUNT, 0);
	}

	@Test
	public void retry() {
		// Run three fails on the first attempt, and attempt two runs five more repetitions, so 3 +
		// 5 = 8.
		check("retry", 8, 0);
		// Each attempt starts two threads that all fail, so the run count is double the retry
		// count.
		check("fails", Retry.DEFAULT_TEST_RETRY_COUNT * 2, 1);
	}

	@Test
	public void parallel() {
		check("parallel", Parallel.DEFAULT_THREAD_COUNT, 0);
		// The threads sleep past the 50 ms timeout without counting, so there are 0 runs and one
		// failure.
		check("timeout", 0, 1);
	}
}
