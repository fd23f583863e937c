/*
 * A RequestCallback that only writes to the Android log: a debug line when a result arrives and an
 * error line with the exception on failure. The success line is logged whatever the result's
 * status code is.
 */
package io.privonor.core.net;

import android.util.Log;

final class SentryNetworkCallback implements RequestCallback {
    @Override
    public final void onResult(final HttpResult httpResult) {
        Log.d("AcmeSentry", "Network request completed successfully");
    }

    @Override
    public final void onError(final Exception error) {
        Log.e("AcmeSentry", "Network Request onError", error);
    }
}
