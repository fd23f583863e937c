/*
 * Reports how the NGT callback request ended: success, HTTP failure, or exception.
 */
package br.com.bellalio.aa.notification

import okhttp3.Response

interface NgtCallback {
 fun onSuccess()
 fun onFailureResponse(response: Response)
 fun onError(eventName: String, e: Exception)
}
