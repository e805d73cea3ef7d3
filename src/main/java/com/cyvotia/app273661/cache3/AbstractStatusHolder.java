/*
 * Holds one int status for loader results. It starts at 268435456 (0x10000000), which fails the
 * success mask check until a real status is set.
 */
package com.cyvotia.app273661.cache3;

public abstract class AbstractStatusHolder implements StatusHolder {

	private int status = 268435456;

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int status) {
		this.status = status;
	}
	
}
