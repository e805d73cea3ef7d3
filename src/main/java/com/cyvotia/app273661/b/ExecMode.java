/*
 * Ways a statement's SQL is run, with names matched case-sensitively.
 */
package com.cyvotia.app273661.b;

public enum ExecMode {
	select, update, insert;
}
