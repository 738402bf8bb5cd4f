package com.fenrinia.familysafety.payment;

import android.content.Context;

import com.fenrinia.familysafety.general.Constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Represents a PayPal preapproval request sent as name-value pairs.
 */
final class PaypalNvpRequest implements PaymentRequest
{
	private List nameValuePairs;//the map of parameters
	private List headers;//the map of headers
	private String url;//the URL to where we send the request

	private PaymentResponse responseHandler = null;

	private Context context = null;

	private HttpResponse response = null;
	private boolean cancelled = false;

	/**
	 * The whole request is built here, so the agreement dates reflect construction time, not send
	 * time.
	 */
	PaypalNvpRequest(final Context context, final String url)
	{
		this.context = context;
		this.url = url;

		nameValuePairs = new ArrayList();
		headers = new ArrayList();

		// NV selects name-value encoding for both the request body and the response.
		addHeader("X-PAYPAL-SECURITY-USERID", "YOUR_PAYPAL_API_USERNAME");
		addHeader("X-PAYPAL-SECURITY-PASSWORD", "YOUR_PAYPAL_API_PASSWORD");
		addHeader("X-PAYPAL-SECURITY-SIGNATURE", "YOUR_PAYPAL_API_SIGNATURE");
		addHeader("X-PAYPAL-REQUEST-DATA-FORMAT", "NV");
		addHeader("X-PAYPAL-RESPONSE-DATA-FORMAT", "NV");
		addHeader("X-PAYPAL-APPLICATION-ID", "YOUR_PAYPAL_APP_ID");
		
		//Application specific values!!
		addParam("returnUrl", "https://payments.example/bill/mobilePaypalIn.php");
		addParam("cancelUrl", "https://payments.example/bill/mobilePaypalIn.php");
		addParam("ipnNotificationUrl", "https://payments.example/bill/mobilePaypalIn.php");
		
		//Agreement parameters
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		// Timestamps are formatted in GMT so the literal 'Z' suffix matches the time shown.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		//Get the current date and extract it to starting date
		final Date now = new Date();
		addParam("startingDate", dateFormat.format(now));

		//Add one year to the current date to extract the ending date
		final Calendar c = Calendar.getInstance();
		// The ending date is one year after construction and is formatted the same way as the
		// start.
		c.add(Calendar.YEAR,1);

		addParam("endingDate", dateFormat.format(c.getTime()));

		//Take the country from the locale and pick the currency
		//and the maxAmountPerPayment for that country
		final String countryCode = context.getResources().getConfiguration().locale.getCountry();
		String currencyCode = "USD";
		String maxAmountPerPayment = "5";

		if (countryCode.equalsIgnoreCase("br"))
		{
			currencyCode = "BRL";
			maxAmountPerPayment = "12";
		}

		// BRL allows 12 payments of 12 (144) and USD allows 12 of 5 (60). Both stay under the
		// total cap of 180.
		addParam("maxAmountPerPayment", maxAmountPerPayment);
		addParam("maxNumberOfPayments", "12");
		addParam("maxTotalAmountOfAllPayments", "180");

		//The currency is explicit and based on the country
		addParam("currencyCode", currencyCode);
		
		//The request envelope
		addParam("requestEnvelope.errorLanguage", Constants.locale);
	}

	@Override
	public final void setResponseHandler(final PaymentResponse responseHandler)
	{
		// The handler gets this request's context before any result reaches it. A null handler
		// throws here.
		this.responseHandler = responseHandler;
		this.responseHandler.initialize(context);
	}

	/**
	 * Adds a parameter to this request.
	 * 
	 * @param param
	 *            The parameter name.
	 * @param value
	 *            The parameter value.
	 */
	private void addParam(final String param, final String value)
	{
		nameValuePairs.add(new BasicNameValuePair(param, value));
	}
	
	
	/**
	 * Adds a header to this request.
	 * 
	 * @param param
	 *            The header name.
	 * @param value
	 *            The header value.
	 */
	private void addHeader(final String param, final String value)
	{
		headers.add(new BasicNameValuePair(param, value));
	}

	/**
	 * Runs the POST synchronously and blocks on network I/O, so Android requires a background
	 * thread. Results go to the handler, if one is set.
	 */
	@Override
	public final void send()
	{
		final AllowAllHttpClient httpClient = new AllowAllHttpClient();

		// Create request
		final HttpPost req = new HttpPost(url);

		try
		{
			//set The parameters of the request.
			getClass().getName();

			"Request URL: ".concat(String.valueOf(url));
			// Parameters are form-encoded as UTF-8 in the order they were added.
			final UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			getClass().getName();

			" parameters : ".concat(String.valueOf(ent.toString()));
			req.setEntity(ent);

			//Set the headers for the transaction
			if (headers != null)
			{
				for (int i = 0; i < headers.size(); i++)
				{
					NameValuePair nvp = (NameValuePair) headers.get(i);
					// setHeader replaces an earlier header with the same name, so a duplicate name
					// keeps its last value.
					req.setHeader(nvp.getName(), nvp.getValue());
				}
			}

			// Execute HTTP Post Request
			response = httpClient.execute(req);

			if (!cancelled)
			{
				final String responseBody = EntityUtils.toString(response.getEntity());

				getClass().getName();

				"Response from server: '".concat(String.valueOf(responseBody)).concat("' ");

				// Without a handler the response body is read and dropped.
				if (responseHandler != null)
				{
					responseHandler.setData(responseBody);
					responseHandler.run();
				}
			}
		}
		catch (final ClientProtocolException ex)
		{
			getClass().getName();

			(new StringBuilder()).append("ClientProtocolException: ").append(ex.getMessage()).toString();

			// This catch must stay before the IOException one, because ClientProtocolException
			// extends IOException.
			if (responseHandler != null)
			{
				responseHandler.onProtocolError();
			}

		}
		catch (final IOException ex)
		{
			getClass().getName();

			(new StringBuilder()).append("IOException: ").append(ex.getMessage()).toString();

			if (responseHandler != null)
			{
				responseHandler.onIoError();
			}

		}
		catch (final Exception ex)
		{
			getClass().getName();

			(new StringBuilder()).append("Exception: ").append(ex.getMessage()).toString();

			// Any other failure, including a runtime error, is also reported as a protocol error.
			if (responseHandler != null)
			{
				responseHandler.onProtocolError();
			}
		}
	}
}
