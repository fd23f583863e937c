// Stand-in for the offerwall SDK io.privonor.sdk (not served): its checked exceptions.
package io.privonor.sdk

open class PrivonorException(message: String?) : Exception(message)

class PrivonorNotInitializedException : PrivonorException("Privonor.init was not called")
