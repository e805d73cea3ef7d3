/*
 * Comparisons checkDependency applies between a dependency query's result and its expected value.
 */
package com.cyvotia.app273661.b;

public enum Condition {
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists;
}
