package com.fenrinia.familysafety.payment;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.protocol.HTTP;

/**
 * Subclasses override onResponse and onFinish. run parses the stored body and ends in one of them.
 */
public class PaymentResponse implements Runnable
{
	protected String data = null;
	protected Context context = null;
	protected Settings settings = null;

	/**
	 * Must be called before use. PaypalNvpRequest calls it in setResponseHandler.
	 */
	public final void initialize(final Context context)
	{
		this.context = context;
		//get the client
		settings = SettingsFactory.create(this.context);
	}

	public final void setData(final String data)
	{
		this.data = data;
	}

	public final void onProtocolError()
	{
		onFinish();
	}

	public final void onIoError()
	{
		onFinish();
	}

	public void onFinish()
	{
	}

	public void onResponse(final String preapprovalKey)
	{
	}
	
	// Map will help us to store values if needed for further usage.
	Map params = null;	
	private String parseField(final String fieldName)
	{
		try
		{
			//Parse here the response received the response is a name-value pair
			final Map map = new HashMap<String, List<String>>();
			final String dataString = data == null ? "" : data;
			// The body is key=value pairs joined by '&'. A key without '=' maps to an empty
			// string, and repeated keys keep every value in order.
			final String pairs[] = dataString.split("&");
			
			for (int i = 0; i < pairs.length; i++)
			{
				final String pair = pairs[i];
				final String param[] = pair.split("=");
				final String key = URLDecoder.decode(param[0], HTTP.UTF_8);
				String value = "";
				if (param.length > 1)
				{
					value = URLDecoder.decode(param[1], HTTP.UTF_8);
				}
				List mapValues = (List) map.get(key);
				if (mapValues == null)
				{
					mapValues = new ArrayList();
					map.put(key, mapValues);
				}
				mapValues.add(value);
			}
			
			//now we have the map with the key-value values
			params = map;
			
			//Retrieve the requested field
			List values = (List) params.get(fieldName);
			// A field absent from the response, or no data, gives null; run then calls onFinish
			// once.
			if (values == null || values.size() == 0)
			{
				return null;
			}
			else
			{
				return (String) values.get(0);
			}
		}
		catch (final Exception err)
		{
			getClass().getName();
			"Error reading data field: ".concat(String.valueOf(err.getMessage()));
			onFinish();
		}

		return null;
	}

	public void run()
	{
		final String preapprovalKey = parseField("preapprovalKey");

		// An empty key is treated the same as a missing one.
		if (preapprovalKey != null && !preapprovalKey.equals(""))
		{
			onResponse(preapprovalKey);
		}
		else
		{
			onFinish();
			getClass().getName();
		}
	}
}
