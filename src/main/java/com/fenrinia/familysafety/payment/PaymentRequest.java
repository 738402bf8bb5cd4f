/*
 * Contract for one payment call: give it a PaymentResponse handler, then call send.
 */
package com.fenrinia.familysafety.payment;

public interface PaymentRequest
{
	public abstract void setResponseHandler(final PaymentResponse responseHandler);
	
	/**
	 * Sends the request; set the response handler first.
	 */
	public abstract void send();
}
