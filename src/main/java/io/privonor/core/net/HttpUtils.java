package io.privonor.core.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Utility methods for handling Closeables, InputStreams and OutputStreams.
 */
final class HttpUtils {

  /**
   * Reads the content of an {@link InputStream} and returns it as a string.
   * The stream is automatically closed after reading.
   *
   * @param inputStream the stream to read, may be null
   * @return the content of the stream as a string, empty string if the stream is null
   * @throws IOException if an I/O error occurs
   */
  static String readStream(InputStream inputStream) throws IOException {
    // A null stream counts as an empty body rather than an error.
    if (inputStream == null) {
      return "";
    }
    BufferedReader reader = null;
    try {
      final StringBuilder responseBody = new StringBuilder();
      // The reader uses the platform default charset.
      reader = new BufferedReader(new InputStreamReader(inputStream));
      String line;
      while ((line = reader.readLine()) != null) {
        // readLine strips line breaks, so lines are joined without a separator: "a\nb" becomes
        // "ab".
        responseBody.append(line);
      }
      return responseBody.toString();
    } finally {
      HttpUtils.closeQuietly(reader);
      // Closing the reader also closes the stream; the second close covers the case where the
      // reader was never created.
      HttpUtils.closeQuietly(inputStream);
    }
  }

  /**
   * Writes an HTTP request body to an {@link HttpURLConnection}.
   * If the "content-encoding" header has the value "gzip", the stream is gzipped.
   * Nothing is written if the body is empty.
   *
   * @param request    the request with body to write
   * @param connection the connection to write to; output is enabled here
   * @throws IOException if an I/O error occurs
   */
  static void writeBody(
          final HttpRequest request,
          final HttpURLConnection connection) throws IOException {
    // A null or empty body writes nothing and leaves output disabled, so the request goes out
    // without a body.
    if (TextUtils.isEmpty(request.body)) {
      return;
    }
    DataOutputStream stream = null;
    try {
      connection.setDoOutput(true);
      // Compression applies only when the value is exactly "gzip"; applyHeaders still sends the
      // header itself.
      if ("gzip".equals(request.headers.get("content-encoding"))) {
        stream = new DataOutputStream(new GZIPOutputStream(connection.getOutputStream()));
      } else {
        stream = new DataOutputStream(connection.getOutputStream());
      }
      // The body goes out as UTF-8, so text outside Latin-1 reaches the server whole.
      stream.write(request.body.getBytes(StandardCharsets.UTF_8));
      stream.flush();
    } finally {
      // Closing finishes the gzip trailer and closes the connection stream; close errors are only
      // logged.
      HttpUtils.closeQuietly(stream);
    }
  }

  /**
   * Closes the given {@link Closeable} resource without throwing any exceptions.
   * If the object is null, this method does nothing.
   * Any {@link IOException} that occurs during closing is caught and logged.
   *
   * @param c the closeable to close; may be null
   */
  static void closeQuietly(final Closeable c) {
    if (c == null) {
      return;
    }

    try {
      c.close();
    } catch (IOException e) {
      // Close failures are logged and never rethrown, so a finally block using this can't hide the
      // original exception.
      Log.e("AcmeNetwork", "Unable to close the stream", e);
    }
  }

  /**
   * Applies all headers from an {@link HttpRequest} to an {@link HttpURLConnection}.
   *
   * @param request    the request containing headers to apply
   * @param connection the connection to apply headers to, must not be null
   */
  static void applyHeaders(
          final HttpRequest request,
          final HttpURLConnection connection) {
    // Each header replaces an earlier value with the same name; this must run before the
    // connection is opened, or setRequestProperty throws IllegalStateException.
    for (final Map.Entry<String, String> h : request.headers.entrySet()) {
      connection.setRequestProperty(h.getKey(), h.getValue());
    }
  }
}
