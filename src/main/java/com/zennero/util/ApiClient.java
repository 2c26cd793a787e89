/*
 * Sends HTTP requests with the Apache HttpClient and returns each outcome as a Bundle holding the
 * status code and body under AppConstants.statusCodeKey and AppConstants.responseBodyKey. postJson
 * posts a JSON string, while sendRequest sends a form POST or a query-string GET with 5-second
 * timeouts and keeps only the first line of the body. Both methods write into the same instance
 * Bundle, and sendRequest also stores the body in a static field shared by all instances.
 */
package com.zennero.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ApiClient {

	/**
	 * Both request methods write into and return this one object, so a second call on the same
	 * client overwrites the keys of the first, and a caller still holding the earlier Bundle sees
	 * the new values.
	 */
	Bundle result = new Bundle();
	/**
	 * Set only after a response arrives, so a failed sendRequest reports whatever value it held
	 * before, which is 0 on a new client.
	 */
	int statusCode;
	/**
	 * Static, so it holds the latest body from any ApiClient instance, and it is null after a
	 * failed sendRequest.
	 */
	static String lastResponse = null;

	/**
	 * Joins the lines with no separator, so a body of "a\nb" comes back as "ab", and the stream is
	 * closed once it is fully read.
	 */
	private static String readStream(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String response = "";
		while ((line = reader.readLine()) != null) {
			response += line;
		}
		inputStream.close();

		return response;
	}

	/**
	 * Posts the JSON as a UTF-8 body with a JSON content type, using a client with default
	 * timeouts. On any exception the stack trace is printed and the Bundle is returned with
	 * whatever keys it already held.
	 */
	public Bundle postJson(String url, String json) {

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			StringEntity se = new StringEntity(json, "UTF-8");

			httppost.setEntity(se);
			httppost.setHeader("content-type", "application/json");

			HttpResponse response = httpclient.execute(httppost);
			int status = response.getStatusLine().getStatusCode();
			InputStream inputStream = response.getEntity().getContent();

			if (inputStream != null) {
				String resultString = readStream(inputStream);
				result.putString(AppConstants.statusCodeKey, String.valueOf(status));
				result.putString(AppConstants.responseBodyKey, resultString);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Handles only "POST" and "GET", in any letter case. POST sends params as a form-encoded body
	 * and GET appends them to the url. Every exception type ends the same way: the body becomes
	 * null and the status is whatever was last stored.
	 */
	public Bundle sendRequest(String url, String method, List params) {

		HttpResponse response = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
			InputStream is = null;

			if (method.equalsIgnoreCase("POST")) {

				HttpPost httppost = new HttpPost(url);
				if (params != null) {
					httppost.setEntity(new UrlEncodedFormEntity(params));
				}
				response = httpclient.execute(httppost);
				HttpEntity httpentity = response.getEntity();

				is = httpentity.getContent();
			} else if (method.equalsIgnoreCase("GET")) {

				String httpGetQuery = url;

				if (params != null) {
					// For example, the pairs a=1 and b="x y" give "?a=1&b=x+y".
					String paramString = URLEncodedUtils.format(params, "utf-8");
					httpGetQuery += "?" + paramString;
				}
				HttpGet httpget = new HttpGet(httpGetQuery);

				response = httpclient.execute(httpget);
				is = response.getEntity().getContent();

			}

			// Only the first line of the response body is kept
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);
			statusCode = response.getStatusLine().getStatusCode();

			lastResponse = reader != null ? reader.readLine() : "";
			// Releases the connection after the read, and this is skipped when an exception is
			// thrown earlier.
			httpclient.getConnectionManager().shutdown();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			lastResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			lastResponse = null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			lastResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			lastResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			lastResponse = null;
		}


		result.putString(AppConstants.statusCodeKey, String.valueOf(statusCode));
		result.putString(AppConstants.responseBodyKey, lastResponse);
		return result;
	}
}
