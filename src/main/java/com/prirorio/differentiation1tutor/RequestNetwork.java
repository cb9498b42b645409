/*
 * Each call starts a new thread that runs one request and reads the whole body as a UTF-8 string.
 * Both the result and any failure reach the listener through the activity's runOnUiThread,
 * carrying the caller's tag so one listener can tell requests apart.
 */
package com.prirorio.differentiation1tutor;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends one HTTP request off the UI thread and reports its body, or the failure's message, to the
 * listener on the UI thread.
 */
public class RequestNetwork {
	
	public interface RequestListener {
		void onResponse(String _tag, String _response);
		void onErrorResponse(String _tag, String _message);
	}
	
	private Activity activity;
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection _connection = (HttpURLConnection) new URL(_url).openConnection();
					_connection.setRequestMethod(_method);
					// The \A delimiter makes the whole stream a single token; an empty body has no
					// token, so the response is "".
					Scanner _scanner = new Scanner(_connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					final String _response = _scanner.hasNext() ? _scanner.next() : "";
					_connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onResponse(_tag, _response);
						}
					});
				}
				catch (final Exception _e) {
					// Any exception ends up in onErrorResponse, including an IOException from
					// getInputStream on an HTTP error status; getMessage() may be null.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, _e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
