/*
 * Plain holder for the arguments of the Millennial ad view constructor, filled by the Millennial
 * factory and read straight back.
 */
package com.cyvotia.app273661.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {

	private String apid;
	private String adType;
	/**
	 * No setter exists, so this stays -1 for every instance.
	 */
	private int adCode = -1;
	/**
	 * Raw Hashtable; the factory stores String keys and values in it.
	 */
	private Hashtable metadata;
	private boolean prepared = false;

	public String getApid() {
		return apid;
	}

	public void setApid(final String apid) {
		this.apid = apid;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(final String adType) {
		this.adType = adType;
	}

	public int getAdCode() {
		return adCode;
	}

	public Hashtable getMetadata() {
		return metadata;
	}

	public void setMetadata(final Hashtable metadata) {
		this.metadata = metadata;
	}

	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * One-way switch: nothing sets prepared back to false.
	 */
	public void markPrepared() {
		this.prepared = true;
	}

}
