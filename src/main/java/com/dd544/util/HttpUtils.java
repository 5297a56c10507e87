/*
 * Fetches a URL's body as a string with a new Apache HttpClient per call. The client uses 20 s
 * connect and read timeouts, follows redirects, sends a fixed browser User-Agent, and uses a fixed
 * HTTP proxy when useProxy is set. The request is aborted and the connection manager shut down in
 * finally, on success or failure.
 */
package com.dd544.util;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

		DefaultHttpClient client = new DefaultHttpClient(params);

		// useProxy is read each time a client is created, so changing it affects later calls only.
		if (useProxy) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}

		return client;
	}

	private static void abortAndShutdown(HttpRequestBase requestBase,
			HttpClient client) {
		// Each step swallows its own exception so cleanup never throws out of finally. Either
		// argument may be null when setup failed early.
		if (requestBase != null) {
			try {
				requestBase.abort();
			} catch (Exception e) {
			}
		}
		if (client != null) {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}
	}

	public static boolean useProxy = false;

	public static String fetchUrl(String url,String selected,String encoding) {
		DefaultHttpClient client = null;
		HttpGet request = null;
		String responseText = null;
		try {
			// A null or empty URL returns null before any client is created, as does any exception
			// later.
			if (url == null || "".equals(url)) {
				return responseText;
			}
			client = HttpUtils.createClient();
			request = new HttpGet(url);

			// The body is read whatever the status code.
			HttpResponse response = client.execute(request);

			// A null or empty encoding falls back to UTF-8 as the charset for
			// EntityUtils.toString.
			if(encoding != null && !"".equals(encoding)) {
				responseText = EntityUtils.toString(response.getEntity(),encoding);
			}else {
				responseText = EntityUtils.toString(response.getEntity(),"UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs only after the body is fully read into a string, so shutting down can't cut off
			// the response.
			HttpUtils.abortAndShutdown(request, client);
		}

		return responseText;
	}
}
