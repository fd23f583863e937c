/*
 * Describes a request that HttpRequests reads field by field: the method, URL, query params,
 * headers, an optional body and a cache flag. Null header or param maps become empty HashMaps, so
 * later puts such as addGzipEncoding don't need null checks.
 */
package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    String url;
    Map<String, String> params;
    boolean useCaches = true;
    Map<String, String> headers;
    String method;
    String body;

    public HttpRequest(final String method, final String url, final Map<String, String> headers, final Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public HttpRequest(final String url, final Map headers, final Map params, final String body) {
        // This constructor always sets the method to POST, because it chains to the four-argument
        // constructor with "POST".
        this("POST", url, headers, params);
        this.body = body;
    }

    public final void addGzipEncoding() {
        this.headers.put("content-encoding", "gzip");
    }

    public final void disableCaches() {
        this.useCaches = false;
    }

    public final String getUrl() {
        return this.url;
    }

}
