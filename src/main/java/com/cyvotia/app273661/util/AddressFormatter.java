/*
 * Builds one display line from an Android Address: feature name, every address line, locality,
 * admin area and country, in that order, skipping blank parts and the text "null".
 */
package com.cyvotia.app273661.util;

import android.location.Address;

public final class AddressFormatter {
	
	/**
	 * Joins the non-empty parts of the address with spaces
	 */
	public static final String formatAddress(Address addr) {
		StringBuilder compoundAddress = new StringBuilder();
		
		if(!StringUtils.isEmptyOrNull(addr.getFeatureName())) {
			compoundAddress.append(addr.getFeatureName());
			compoundAddress.append(" ");
		}
		
		// The bound is inclusive; an address with no lines gives -1, so the loop does not run.
		for(int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
			if(!StringUtils.isEmptyOrNull(addr.getAddressLine(i))) {
				compoundAddress.append(addr.getAddressLine(i));
				compoundAddress.append(" ");
			}
		}
		
		if(!StringUtils.isEmptyOrNull(addr.getLocality())) {
			compoundAddress.append(addr.getLocality());
			compoundAddress.append(" ");
		}
		
		if(!StringUtils.isEmptyOrNull(addr.getAdminArea())) {
			compoundAddress.append(addr.getAdminArea());
			compoundAddress.append(" ");
		}
		
		if(!StringUtils.isEmptyOrNull(addr.getCountryName())) {
			compoundAddress.append(addr.getCountryName());
			compoundAddress.append(" ");
		}
		
		// For feature "Cafe", line "1 Main St" and locality "Springfield", this gives "Cafe 1 Main
		// St Springfield".
		return compoundAddress.toString().trim();
	}

}
