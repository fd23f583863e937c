/*
 * Runs HttpRequest objects over HTTPS and returns every outcome as an HttpResult instead of
 * throwing. openConnection checks the scheme, appends the encoded query params and sets the
 * timeouts and caching. execute and download then set the method, headers and body through
 * HttpUtils, connect, and read the response. Failures map to fixed codes: execute reports 702 and
 * download reports 701, even for the scheme error that openConnection raises with 700.
 * executeAsync runs execute on TaskRunner and forwards the outcome to a RequestCallback.
 */
package io.privonor.core.net;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequests {
    private static String readResponseBody(HttpURLConnection connection) throws IOException {
        final String contentEncodingHeader = connection.getContentEncoding();
        // A gzip-encoded response is wrapped in GZIPInputStream so the text read is already
        // decompressed.
        if ("gzip".equals(contentEncodingHeader)) {
            final GZIPInputStream gis = new GZIPInputStream(connection.getInputStream());
            return HttpUtils.readStream(gis);
        }
        return HttpUtils.readStream(connection.getInputStream());

    }

    private static URLConnection openConnection(HttpRequest request) throws IOException, HttpStatusException {
        // Only the "http" prefix is checked here. The HTTPS requirement is enforced by the caller
        // after the connection opens.
        if (!request.url.startsWith("http")) {
            final String msg = "There is no HOST for the provided url: " + request.url;
            throw new HttpStatusException(msg, 700);
        }

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(request.url);

        final boolean hasParams = request.params != null && !request.params.isEmpty();
        int par = 0;
        if (hasParams) {
            for (final Map.Entry<String, String> entry : request.params.entrySet()) {
                try {
                    // The first param added gets "?" and later ones get "&". par only increases
                    // after a param is added, so a skipped param doesn't shift the separator.
                    if (par == 0) {
                        stringBuilder.append("?");
                    } else {
                        stringBuilder.append("&");
                    }
                    // Keys are appended as they are, and only values are URL-encoded. For example,
                    // {q: "a b"} yields url?q=a+b.
                    stringBuilder.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));
                    par++;
                } catch (final UnsupportedEncodingException e) {
                    Log.e("AcmeNetwork", "Unable to encode params");
                }
            }
        }

        final String urlString = stringBuilder.toString();
        // URL.openConnection does not connect yet. The Firebase Performance wrapper only records
        // the request's timing.
        final URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(urlString).openConnection());
        // Sets a 60-second connect timeout and a 60-second read timeout. download lowers the
        // connect timeout afterward.
        urlConnection.setConnectTimeout(60_000);
        urlConnection.setReadTimeout(60_000);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(request.useCaches);
        return urlConnection;
    }

    public static void executeAsync(final HttpRequest request, final RequestCallback callback) {
        try {
            // execute returns non-2xx responses and failures as results, so onResult can receive
            // an unsuccessful HttpResult. onError only sees exceptions that TaskRunner reports.
            TaskRunner.getInstance().submitCallable(() -> executeCallable(request),
                    new ResponseCallback<HttpResult>() {
                        @Override
                        public final void onSuccess(final HttpResult result) {
                            if (callback != null) callback.onResult(result);
                        }

                        @Override
                        public final void onError(final Exception e) {
                            if (callback != null) callback.onError(e);
                        }
                    });
        } catch (final Exception e) {
            // An exception thrown while submitting the task is also reported through onError.
            if (callback != null) callback.onError(e);
        }
    }

    private static HttpResult executeCallable(final HttpRequest request) throws Exception {
        return HttpRequests.execute(request);
    }

    /**
     * Executes the request synchronously; only HTTPS connections are accepted.
     */
    public static HttpResult execute(final HttpRequest request) throws IOException {
        HttpsURLConnection connection = null;
        try {
            final URLConnection urlConnection = openConnection(request);
            // A plain http URL opens a non-HTTPS connection. The resulting IllegalStateException
            // is caught below and returned as code 702.
            if (urlConnection instanceof HttpsURLConnection) {
                connection = (HttpsURLConnection) urlConnection;
            } else {
                throw new IllegalStateException(
                        "Only Https connection allowed or set allowHttp in the HttpRequest");
            }

            // The method and headers must be set before writeBody and connect, because
            // HttpURLConnection rejects method and property changes once it is connected.
            connection.setRequestMethod(request.method);
            HttpUtils.applyHeaders(request, connection);
            HttpUtils.writeBody(request, connection);
            connection.connect();
            int responseCode = connection.getResponseCode();

            // Codes 200–299 return the body. Any other code reads the error stream into an
            // HttpStatusException that travels inside the result.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                final String responseBody = HttpRequests.readResponseBody(connection);
                return new HttpResult(responseCode, responseBody, null);
            } else {
                String resultBody = HttpUtils.readStream(connection.getErrorStream());
                final HttpStatusException exception = new HttpStatusException("Http Error", resultBody,
                        responseCode);
                return new HttpResult(responseCode, null, exception);
            }

        } catch (final Exception e) {
            // Any exception, including the 700 scheme error from openConnection, becomes code 702
            // with the original exception as its cause.
            return new HttpResult(702, null,
                    new HttpStatusException("HTTP request failed", e, 702));
        } finally {
            // Runs on every path, including the early returns, once a connection exists.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Streams a response body into the file parent/fileName, reporting progress to the listener as
     * bytes arrive.
     */
    public static HttpResult download(final HttpRequest request, final String parent,
                               final String fileName, final DimensionListener listener) throws IOException {
        InputStream input = null;
        FileOutputStream output = null;
        HttpsURLConnection connection = null;
        URLConnection urlConnection = null;
        try {
            urlConnection = openConnection(request);
            // The direct cast makes a plain http connection throw a ClassCastException, which is
            // caught below as code 701.
            connection = (HttpsURLConnection) urlConnection;
            connection.setRequestMethod(request.method);
            HttpUtils.applyHeaders(request, connection);
            // Shortens the connect timeout from 60 seconds to 1 second. It must be set before
            // connect() to take effect.
            connection.setConnectTimeout(1000);
            HttpUtils.writeBody(request, connection);
            connection.connect();

            final int responseCode = connection.getResponseCode();

            // Only 200 counts as success here, while execute accepts any code from 200 to 299.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final File parentFile = new File(parent);
                // Creates any missing parent directories. The boolean result of mkdirs is not
                // checked.
                if (!parentFile.exists()) parentFile.mkdirs();
                final File outputFile = new File(parentFile, fileName);

                output = new FileOutputStream(outputFile);
                input = connection.getInputStream();

                final byte[] buffer = new byte[32 * 1024];
                int total = 0;

                int read;
                // getContentLength() returns -1 when the server sends no length, so the listener
                // receives -1 as the total.
                final int contentLength = connection.getContentLength();
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    total += read;
                    if (listener != null) {
                        // Called after each chunk of up to 32 KiB with the running byte count and
                        // the advertised length.
                        listener.onDimensionsChanged(total, contentLength);
                    }
                }

                // Sends a final progress update of (length, length) when any bytes were read. With
                // an unknown length this update is (-1, -1).
                if (listener != null && total > 0) {
                    listener.onDimensionsChanged(contentLength, contentLength);
                }

                output.flush();
                return new HttpResult(responseCode, null, null);
            } else {
                String resultBody = HttpUtils.readStream(connection.getErrorStream());
                final HttpStatusException exception = new HttpStatusException("Http Error", resultBody,
                        responseCode);
                return new HttpResult(responseCode, null, exception);
            }

        } catch (final Exception t) {
            // Any failure, including an I/O error partway through the file, returns code 701 with
            // the cause attached.
            return new HttpResult(701, null,
                    new HttpStatusException("Unable To Download a request", t, 701));
        } finally {
            // Both streams are null if the failure happened before they were opened. The quiet
            // close handles that before the connection is disconnected.
            HttpUtils.closeQuietly(input);
            HttpUtils.closeQuietly(output);
            if (connection != null) connection.disconnect();
        }
    }
}
