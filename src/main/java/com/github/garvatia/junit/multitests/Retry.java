package com.github.garvatia.junit.multitests;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation can be used to indicate method which should be repeated until success or given number of repetitions.
 * @see Repeat
 * @see Parallel
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Retry {

	/**
	 * Retry count used when value() is not given.
	 */
	int DEFAULT_TEST_RETRY_COUNT = 3;

	/**
	 * Retry count for test
	 * @return retry count
	 */
	int value() default DEFAULT_TEST_RETRY_COUNT;
}
