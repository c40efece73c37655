/*
 * Runs each test method's invocation repeatedly, on several threads at once, or again after
 * failure, as its annotations ask. methodInvoker wraps the invocation in a loop of attempts and
 * repetitions, and evaluateInParallel runs one pass on a batch of threads and waits for them under
 * a timeout.
 */
package com.github.garvatia.junit.multitests;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.junit.runners.model.TestTimedOutException;

/**
 * JUnit 4 runner that honours {@link Repeat}, {@link Retry} and {@link Parallel} on test methods.
 */
public class MultiTestsRunner extends BlockJUnit4ClassRunner {

	/**
	 * Creates the runner for a test class.
	 * @param testClass test class to run
	 * @throws InitializationError when the test class is not valid
	 */
	public MultiTestsRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Statement methodInvoker(FrameworkMethod method, Object test) {
		// Wrapping happens at this level, inside the base runner's befores, afters and rules, so
		// those run once around all attempts and repetitions.
		Statement body = super.methodInvoker(method, test);
		Parallel parallel = method.getAnnotation(Parallel.class);
		Repeat repeat = method.getAnnotation(Repeat.class);
		Retry retry = method.getAnnotation(Retry.class);
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				for (int attempt = 1;; attempt++) {
					try {
						for (int repetition = 0; repetition < (repeat == null ? 1 : repeat.value()); repetition++) {
							if (parallel == null) {
								body.evaluate();
							} else {
								evaluateInParallel(body, parallel);
							}
						}
						return;
					} catch (Throwable failure) {
						// retry.value() caps the total number of attempts: with 5, the fifth
						// failure is rethrown. A failure in any repetition restarts the whole
						// repetition count.
						if (retry == null || attempt >= retry.value()) {
							throw failure;
						}
					}
				}
			}
		};
	}

	private static void evaluateInParallel(Statement body, Parallel parallel) throws Throwable {
		Throwable[] failure = new Throwable[1];
		CountDownLatch finished = new CountDownLatch(parallel.value());
		for (int thread = 0; thread < parallel.value(); thread++) {
			new Thread(() -> {
				try {
					body.evaluate();
				} catch (Throwable thrown) {
					// If several threads fail, the failure stored last is the one rethrown.
					failure[0] = thrown;
				}
				finished.countDown();
			}).start();
		}
		// The latch also makes the threads' writes to failure visible here once await returns
		// true.
		if (!finished.await(parallel.timeout(), TimeUnit.MILLISECONDS)) {
			throw new TestTimedOutException(parallel.timeout(), TimeUnit.MILLISECONDS);
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
