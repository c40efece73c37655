package com.github.garvatia.junit.multitests;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation can be used to indicate method to be executed with given number of repetitions.
 * @see Retry
 * @see Parallel
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Repeat {

	/**
	 * Repetition count used when value() is not given.
	 */
	int DEFAULT_REPETITION_COUNT = 10;

	/**
	 * Number of repetitions of test to execute
	 * @return number of repetitions
	 */
	int value() default DEFAULT_REPETITION_COUNT;
}
