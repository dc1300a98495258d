/*
 * Wraps an ApiResult.Failed in an exception whose message is its errorMsg.
 */
package cool.timo.android.inner.network

class RequestErrorException(val apiFailed: ApiResult.Failed) : Exception(apiFailed.errorMsg)
