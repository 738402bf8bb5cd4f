/*
 * Plain holder for one geocoded result: coordinates and address text, all public and changeable
 * after construction.
 */
package com.fenrinia.familysafety.adapters.items;

/**
 * One place a geocoder found for a searched address.
 */
public final class AddressItem {

	public double latitude;
	public double longitude;
	/**
	 * The place's formatted address.
	 */
	public String address;

	public AddressItem(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}
}
