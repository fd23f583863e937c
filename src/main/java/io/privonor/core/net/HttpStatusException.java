/*
 * An exception that carries an integer code and, for HTTP error responses, the server's error
 * body. HttpRequests uses it with real status codes and with 700, 701 and 702 for failures that
 * produced no response.
 */
package io.privonor.core.net;

/**
 * Holds the response code of a failed request and, for HTTP errors, the error body.
 */
public final class HttpStatusException extends Exception {
    public final int code;

    /**
     * Stays null unless the error-body constructor was used.
     */
    public String errorBody;

    public HttpStatusException(final String message, final String errorBody, final int code) {
        super("Http Error");
        this.code = code;
        this.errorBody = errorBody;
    }

    public HttpStatusException(final String message, final int code) {
        super(message);
        this.code = code;
    }

    public HttpStatusException(final String message, final Throwable throwable, final int code) {
        super(message, throwable);
        this.code = code;
    }

    public HttpStatusException(final Throwable throwable) {
        super(throwable);
        // -998 marks an exception built only from a cause, with no status code.
        this.code = -998;
    }

    @Override
    public final String toString() {
        // For example, code 702 with no error body prints HttpStatusException{code=702,
        // errorBody='null'}', followed by the superclass text.
        return "HttpStatusException{code=" + this.code + ", errorBody='" + this.errorBody + '\'' + '}' + '\'' + super.toString();
    }

}
