package com.fenrinia.familysafety.payment;

public interface PaymentCallback
{
	public abstract void setResponseHandler(final PaymentResponse responseHandler);
	
	/**
	 * In PaypalNvpRequest this sends the request, so set the response handler first.
	 */
	public abstract void onFailure();
}
