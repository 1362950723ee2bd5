package com.elsalix.client;

import com.elsalix.net.WebServiceRequest;

import java.util.HashMap;

/**
 * Posts a parameter map to the account web service and keeps its answer.
 */
public final class RequestClient {
	private static RequestClient instance = null;
	private String response = null;

	/**
	 * Lazily creates one shared client, so every caller reads the same last response.
	 */
	public static RequestClient getInstance() {
		if (instance == null) {
			instance = new RequestClient();
		}
		return instance;
	}

	/**
	 * Clears the previous answer first, so getResponse returns null if the request throws.
	 */
	public final void send(HashMap params) {
		response = null;
		response = WebServiceRequest.sendRequest(params);
	}

	public final String getResponse() {
		return response;
	}
}
