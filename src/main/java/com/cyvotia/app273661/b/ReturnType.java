/*
 * How a dependency's expected result text is parsed and compared.
 */
package com.cyvotia.app273661.b;

public enum ReturnType {
	string, integer, bool;
}
