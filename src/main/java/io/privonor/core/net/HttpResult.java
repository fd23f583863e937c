/*
 * Holds the outcome of a request: the status code, the body on success, or an HttpStatusException.
 * isSuccess uses the same 200–299 range as execute, so the error codes 701 and 702 from
 * HttpRequests count as failures.
 */
package io.privonor.core.net;

import java.net.HttpURLConnection;

public final class HttpResult {
    private final int code;
    private final String body;
    private final HttpStatusException error;

    public HttpResult(int code, String body, HttpStatusException error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    public final int getCode() {
        return code;
    }

    public final HttpStatusException getError() {
        return error;
    }

    public final String getBody() {
        return body;
    }

    public final boolean isSuccess() {
        return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    @Override
    public final String toString() {
        // No headers are stored, so the output always prints headers=null.
        return "Result{"
                + "code=" + code
                + ", response='" + body + '\''
                + ", errorResponse=" + error
                + ", headers=" + null
                + '}';
    }
}
