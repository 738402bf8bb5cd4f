package com.fenrinia.familysafety.payment;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * An HttpClient with a single-connection manager for HTTP and HTTPS requests.
 */
final class AllowAllHttpClient extends DefaultHttpClient
{
	/**
	 * Registers HTTP on port 80 and HTTPS on port 443 behind a manager that holds one connection
	 * at a time. send creates a new client for every request.
	 */
	protected final ClientConnectionManager createClientConnectionManager()
	{
		final SchemeRegistry s =
				new SchemeRegistry();

		s.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		X509HostnameVerifier v =  SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		final SSLSocketFactory f =
				SSLSocketFactory.getSocketFactory();
		// HTTPS connections check host names with the browser-compatible verifier.
		f.setHostnameVerifier(v);
		s.register(new Scheme("https", f, 443));

		final HttpParams p =
				getParams();
		return new SingleClientConnManager(p, s);
	}
}
