/*
 * Apache HttpClient redirect handler that computes redirect targets exactly as the default handler
 * does. It also stores each target it returns in the public location field, so that field holds
 * the most recent one.
 */
package com.zennero.android;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class LocationRedirectHandler extends DefaultRedirectHandler {
    /**
     * Stays null until a redirect target has been computed, and readers treat null as meaning no
     * redirect happened.
     */
    public URI location;

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context)
            throws ProtocolException {
        location = super.getLocationURI(response, context);
        return location;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response,
                                       HttpContext context) {
        return super.isRedirectRequested(response, context);
    }

}
