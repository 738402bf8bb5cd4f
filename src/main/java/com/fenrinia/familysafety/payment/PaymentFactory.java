/*
 * Each createPayment call returns a new PaypalNvpRequest built from the given context and URL.
 */
package com.fenrinia.familysafety.payment;

import android.content.Context;

public final class PaymentFactory
{
	public static final PaymentRequest createPayment(final Context context, final String url)
	{
		return new PaypalNvpRequest(context, url);
	}	
}
