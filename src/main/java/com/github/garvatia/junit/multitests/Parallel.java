package com.github.garvatia.junit.multitests;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation can be used to indicate method to be executed in parallel in the number of threads given in {@link #value()}.
 * @see Retry
 * @see Repeat
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Parallel {

	/**
	 * Thread count used when value() is not given.
	 */
	int DEFAULT_THREAD_COUNT = 10;
	/**
	 * Timeout in milliseconds used when timeout() is not given.
	 */
	int DEFAULT_TIMEOUT_MS = 10000;

	/**
	 * Number of threads
	 * @return number of threads
	 */
	int value() default DEFAULT_THREAD_COUNT;

	/**
	 * Timeout in which all threads has to be executed.
	 * @return timeout value in milliseconds
	 */
	long timeout() default DEFAULT_TIMEOUT_MS;
}
