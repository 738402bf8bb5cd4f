/*
 * Holder for the phone number that AppHelper.getAccountInfo copies from the current device.
 */
package com.fenrinia.familysafety.base;

/**
 * The account holder's details the callback screen prefills.
 */
public class AccountInfo {

	public String phoneNumber;
}
