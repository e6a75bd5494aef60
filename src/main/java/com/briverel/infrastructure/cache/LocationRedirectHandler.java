/*
 * Records the Location header of each response and stops the HTTP client from following any
 * redirect, leaving the target for the caller to read through getLastLocation.
 */
package com.briverel.infrastructure.cache;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

public class LocationRedirectHandler implements RedirectHandler {

	private String lastLocation;

	public String getLastLocation() {
		return lastLocation;
	}

	public URI getLocationURI(final HttpResponse response, final HttpContext context) {

		return null;
	}

	public boolean isRedirectRequested(final HttpResponse response,
			final HttpContext context) {

		final Header location = response.getFirstHeader("location");
		// Overwritten on every response, so it holds the most recent header value, or null when
		// that response had none.
		lastLocation = location == null ? null : location.getValue();

		return false;
	}

}
