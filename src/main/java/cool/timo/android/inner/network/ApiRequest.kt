/*
 * Wraps calls against ApiClient.apiService in coroutines and turns each ApiResponse into an
 * ApiResult: Success when isSucceed is true, Failed carrying status, msg and data otherwise, and
 * Error for any thrown Exception. The variants differ only in how the result reaches the caller: a
 * MutableLiveData that receives PreExecute, then the result, then Completed; a read-only liveData
 * builder that emits the same states; an HttpResponseListener block with an optional
 * LoadingListener; or a plain suspend return. Most variants first pass the result to
 * handleUnifiedManagement, which shows failure toasts on the main thread except for four forbid
 * codes.
 */
package cool.timo.android.inner.network

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.utils.showErrorToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 内部调用设置 Loading状态
 *
 * @param loadingListener Loading状态监听
 */
internal fun <T> handleLoading(apiResult: ApiResult<T>, loadingListener: LoadingListener): ApiResult<T> {
    // Only PreExecute and Completed touch the listener. Other states pass through, and the result
    // is returned for chaining.
    when (apiResult) {
        is ApiResult.PreExecute -> loadingListener.showLoading()
        is ApiResult.Completed -> loadingListener.hideLoading()
        else -> {}
    }
    return apiResult
}

/**
 * The coroutine lives in the fragment's lifecycleScope. That scope is cancelled when the lifecycle
 * is destroyed, and a cancelled run posts neither the result nor Completed.
 */
fun <T> Fragment.sendHttpRequest(
    resultLiveData: MutableLiveData<ApiResult<T>>? = null,
    isUnifiedManagement: Boolean = true,
    request: suspend ApiService.() -> ApiResponse<T>
) {
    // LiveData.setValue must run on the main thread, so whenever resultLiveData is non-null this
    // function must be called from the main thread. PreExecute is set before the coroutine starts,
    // so observers see it at once.
    resultLiveData?.value = ApiResult.PreExecute
    lifecycleScope.launch(Dispatchers.IO) {
        val result = try {
            // The lambda runs with apiService as its receiver. Any Exception it throws, such as an
            // HTTP or parsing failure, lands in the catch below as Error.
            val httpResponse = request(ApiClient.apiService)
            // A response that arrives but reports isSucceed false is not an exception. Its status,
            // msg and data are kept in Failed so callers can still read the payload.
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        // Unified handling runs before the LiveData receives the result, so the toast appears
        // whether or not anything observes resultLiveData.
        if (isUnifiedManagement) handleUnifiedManagement(result)
        // postValue is needed because this line runs on an IO thread. Completed is then set
        // through a switch to Main, since setValue works only on the main thread.
        resultLiveData?.postValue(result)
        withContext(Dispatchers.Main) { resultLiveData?.value = ApiResult.Completed }
    }
}

/**
 * Follows the same sequence as the Fragment overload, bound to the activity's lifecycleScope.
 */
fun <T> AppCompatActivity.sendHttpRequest(
    resultLiveData: MutableLiveData<ApiResult<T>>? = null,
    isUnifiedManagement: Boolean = true,
    request: suspend ApiService.() -> ApiResponse<T>
) {
    resultLiveData?.value = ApiResult.PreExecute
    lifecycleScope.launch(Dispatchers.IO) {
        val result = try {
            val httpResponse = request(ApiClient.apiService)
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        if (isUnifiedManagement) handleUnifiedManagement(result)
        resultLiveData?.postValue(result)
        withContext(Dispatchers.Main) { resultLiveData?.value = ApiResult.Completed }
    }
}

/**
 * Follows the same sequence, bound to viewModelScope, which is cancelled when the ViewModel is
 * cleared.
 */
fun <T> ViewModel.sendHttpRequest(
    resultLiveData: MutableLiveData<ApiResult<T>>? = null,
    isUnifiedManagement: Boolean = true,
    request: suspend ApiService.() -> ApiResponse<T>
) {
    resultLiveData?.value = ApiResult.PreExecute
    viewModelScope.launch(Dispatchers.IO) {
        val result = try {
            val httpResponse = request(ApiClient.apiService)
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        if (isUnifiedManagement) handleUnifiedManagement(result)
        resultLiveData?.postValue(result)
        withContext(Dispatchers.Main) { resultLiveData?.value = ApiResult.Completed }
    }
}

/**
 * 发送Http请求 不关注请求结果
 *
 * @param T: 泛型
 * @param scope : 默认协程作用域是 在IO线程
 * @param isUnifiedManagement 是否进行统一失败处理
 * @param request Http请求
 */
fun <T> sendHttpRequestNoCallBack(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    isUnifiedManagement: Boolean = true,
    request: suspend ApiService.() -> ApiResponse<T>
) {
    // The default scope is a new CoroutineScope on each call and is tied to no lifecycle, so the
    // request runs to its end unless the caller passes its own scope.
    scope.launch(Dispatchers.IO) {
        val result = try {
            val httpResponse = request(ApiClient.apiService)
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        if (isUnifiedManagement) handleUnifiedManagement(result)
        withContext(Dispatchers.Main) {

        }
    }
}

/**
 * 发送Http请求 关注请求回调
 *
 * @param T: 泛型
 * @param scope : 默认协程作用域是 在IO线程
 * @param isUnifiedManagement : 是否进行统一失败处理
 * @param request : Http请求
 * @param httpResponseListener: 回调监听
 */
fun <T> sendHttpRequestOnCallBack(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    request: suspend ApiService.() -> ApiResponse<T>,
    isUnifiedManagement: Boolean = true,
    loadingListener: LoadingListener? = null,
    httpResponseListener: HttpResponseListener<T>.() -> Unit
) {
    // Turns the Boolean flag into the lambda form taken by the overload below. The argument order
    // differs there, with loadingListener placed before request.
    sendHttpRequestOnCallBack(
        scope,
        loadingListener,
        request,
        { if (isUnifiedManagement) handleUnifiedManagement(it) },
        httpResponseListener
    )
}

/**
 * 发送Http请求 关注请求回调
 *
 * @param T: 泛型
 * @param scope : 默认协程作用域是 在IO线程
 * @param loadingListener LoadingListener
 * @param unifiedManagement : 进行统一失败处理 数据修改
 * @param request : Http请求
 * @param httpResponseListener: 回调监听
 */
fun <T> sendHttpRequestOnCallBack(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    loadingListener: LoadingListener?,
    request: suspend ApiService.() -> ApiResponse<T>,
    unifiedManagement: suspend (ApiResult<T>) -> Unit = {},
    httpResponseListener: cool.timo.android.inner.network.HttpResponseListener<T>.() -> Unit
) {
    // A new listener is built for each call, and the caller's block registers its callbacks on it
    // before anything is sent.
    val response = cool.timo.android.inner.network.HttpResponseListener<T>()
    httpResponseListener.invoke(response)
    // onPreExecute and showLoading run synchronously on the caller's thread, before the coroutine
    // is launched.
    response.onPreExecute()
    loadingListener?.showLoading()
    scope.launch(Dispatchers.IO) {
        val result = try {
            val httpResponse = request(ApiClient.apiService)
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        // Runs on the IO thread. The default {} skips shared handling, while the first overload
        // passes handleUnifiedManagement gated by its flag.
        unifiedManagement(result)
        // hideLoading and every callback run on Main. hideLoading comes first, so the loading UI
        // is gone before onSucceed, onFailed or onError fires.
        withContext(Dispatchers.Main) {
            loadingListener?.hideLoading()
            // A Failed with a null code and a null message reaches onFailed as (0, "", obj).
            // result is only ever built as Success, Failed or Error, so the else branch is not
            // reached here.
            when (result) {
                is ApiResult.Success -> response.onSucceed(result.data)
                is ApiResult.Failed -> response.onFailed(
                    result.errorCode ?: 0,
                    result.errorMsg ?: "",
                    result.obj
                )
                is ApiResult.Error -> response.onError(result.exception)
                else -> {}
            }
            // onCompleted follows every outcome, Error included, but it is skipped if the scope is
            // cancelled before this block runs.
            response.onCompleted()
        }
    }
}

/**
 * 发送Http请求 写入到一个可变的MutableLiveData实例里
 *
 * @param T: 泛型
 * @param scope 默认协程作用域是 在IO线程
 * @param resultLiveData 传递进去是null 则不用写入结果
 * @param isUnifiedManagement : 是否进行统一失败处理 数据修改
 * @param request : Http请求
 */
fun <T> sendHttpRequestMutable(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    resultLiveData: MutableLiveData<ApiResult<T>>?,
    isUnifiedManagement: Boolean = true,
    request: suspend ApiService.() -> ApiResponse<T>
) {
    // setValue must run on the main thread here too. When resultLiveData is null, the request runs
    // only for its side effects.
    resultLiveData?.value = ApiResult.PreExecute
    scope.launch(Dispatchers.IO) {
        val result = try {
            val httpResponse = request(ApiClient.apiService)
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        if (isUnifiedManagement) handleUnifiedManagement(result)
        resultLiveData?.postValue(result)
        withContext(Dispatchers.Main) { resultLiveData?.value = ApiResult.Completed }
    }
}

/**
 * 发送Http请求 写入到一个可变的MutableLiveData实例里
 *
 * @param T: 泛型
 * @param scope 默认协程作用域是 在IO线程
 * @param resultLiveData 传递进去是null 则不用写入结果
 * @param unifiedManagement : 进行统一失败处理
 * @param request : Http请求
 */
fun <T> sendHttpRequestMutable(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    resultLiveData: MutableLiveData<ApiResult<T>>?,
    request: suspend ApiService.() -> ApiResponse<T>,
    unifiedManagement: suspend (ApiResult<T>) -> Unit = {}
) {
    // Works like the Boolean overload, except that the post-processing step is a caller-supplied
    // suspend lambda that does nothing by default.
    resultLiveData?.value = ApiResult.PreExecute
    scope.launch(Dispatchers.IO) {
        val result = try {
            val httpResponse = request(ApiClient.apiService)
            if (httpResponse.isSucceed) {
                ApiResult.Success(httpResponse.data)
            } else {
                ApiResult.Failed(
                    errorCode = httpResponse.status,
                    errorMsg = httpResponse.msg,
                    obj = httpResponse.data
                )
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        // Runs on IO before the result is posted, so a handler that suspends also delays delivery.
        unifiedManagement(result)
        resultLiveData?.postValue(result)
        withContext(Dispatchers.Main) { resultLiveData?.value = ApiResult.Completed }
    }
}

/**
 * 发送Http请求 创建一新LiveData 是只读的 不建议跟上面的方法一起使用
 * @param T: 泛型
 * @param isUnifiedManagement : 是否进行统一失败处理 数据修改
 * @param request : Http请求
 * @return 返回一个只读的LiveData变量值 0：初始值->1:开始执行，->2:执行完成返回结果，->3:执行完成
 */
fun <T> sendHttpRequestSingle(
    isUnifiedManagement: Boolean = true,
    request: suspend ApiService.() -> ApiResponse<T>
): LiveData<ApiResult<T>> = liveData(Dispatchers.IO) {
    // The liveData builder starts this block only while the LiveData has an active observer. emit
    // delivers values on the main thread, so PreExecute, the result and Completed arrive in order
    // without postValue.
    emit(ApiResult.PreExecute)
    val result = try {
        val httpResponse = request(ApiClient.apiService)
        if (httpResponse.isSucceed) {
            ApiResult.Success(httpResponse.data)
        } else {
            ApiResult.Failed(
                errorCode = httpResponse.status,
                errorMsg = httpResponse.msg,
                obj = httpResponse.data
            )
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    // Each call returns a new LiveData that runs its own request, and no state is shared with the
    // Mutable variants.
    if (isUnifiedManagement) handleUnifiedManagement(result)
    emit(result)
    emit(ApiResult.Completed)
}

/**
 * 发送Http请求 创建一新LiveData 是只读的 不建议跟上面的方法一起使用
 * @param T: 泛型
 * @param unifiedManagement : 进行统一失败处理 数据修改
 * @param request : Http请求
 * @return 返回一个只读的LiveData变量值 0：初始值->1:开始执行，->2:执行完成返回结果，->3:执行完成
 */
fun <T> sendHttpRequestSingle(
    request: suspend ApiService.() -> ApiResponse<T>,
    unifiedManagement: suspend (ApiResult<T>) -> Unit = {}
): LiveData<ApiResult<T>> = liveData(Dispatchers.IO) {
    // Follows the same sequence as above, with a caller-supplied post-processing lambda in place
    // of the flag.
    emit(ApiResult.PreExecute)
    val result = try {
        val httpResponse = request(ApiClient.apiService)
        if (httpResponse.isSucceed) {
            ApiResult.Success(httpResponse.data)
        } else {
            ApiResult.Failed(
                errorCode = httpResponse.status,
                errorMsg = httpResponse.msg,
                obj = httpResponse.data
            )
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    unifiedManagement(result)
    emit(result)
    emit(ApiResult.Completed)
}

/**
 * 发送Http请求 直接返回请求结果
 * @param T: 泛型
 * @param request : Http请求
 * @return 请求结果 成功、失败或异常
 */
suspend fun <T> handleHttpRequest(request: suspend ApiService.() -> ApiResponse<T>): ApiResult<T> {
    // Runs on the caller's dispatcher and applies no unified handling. Toasts and forbid-code
    // checks are left to the caller, for instance through showFailedMsg.
    return try {
        with(request(ApiClient.apiService)) {
            if (isSucceed) {
                ApiResult.Success(data)
            } else {
                // The arguments are positional: status becomes errorCode, msg becomes errorMsg and
                // data becomes obj, matching the named arguments used above.
                ApiResult.Failed(status, msg, data)
            }
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
}


/**
 * 统一失败处理 非禁止类错误在主线程弹出错误提示
 *
 * @param T: 泛型
 * @param apiResult 请求结果
 */
suspend fun <T> handleUnifiedManagement(apiResult: ApiResult<T>) {
    if (apiResult is ApiResult.Failed) {
        // 禁止登陆
        val errorCode = apiResult.errorCode ?: 0
        // A null code is read as 0 before this check. The four forbid codes are skipped silently,
        // and every other code shows errorMsg.
        if (errorCode == ApiResultCode.FORBID_LOGIN || errorCode == ApiResultCode.FORBID_CREATE_ROOM || errorCode == ApiResultCode.FORBID_IN_ROOM || errorCode == ApiResultCode.FORBID_CHAT) {
            // 禁止类错误码不弹提示
        } else {
            // showErrorToast is wrapped in Main because the request helpers above call this
            // function from IO coroutines.
            withContext(Dispatchers.Main) {
                showErrorToast(apiResult.errorMsg)
            }
        }
    } else if (apiResult is ApiResult.Error) {
        val exception = apiResult.exception
        // Only a RequestErrorException carries an ApiFailed. Any other exception gets no toast,
        // and neither do Success, PreExecute or Completed.
        if (exception is RequestErrorException) {
            val apiFailed = exception.apiFailed
            // 禁止登陆
            val errorCode = apiFailed.errorCode ?: 0
            if (errorCode == ApiResultCode.FORBID_LOGIN || errorCode == ApiResultCode.FORBID_CREATE_ROOM || errorCode == ApiResultCode.FORBID_IN_ROOM || errorCode == ApiResultCode.FORBID_CHAT) {
                // 禁止类错误码不弹提示
            } else {
                withContext(Dispatchers.Main) {
                    showErrorToast(apiFailed.errorMsg)
                }
            }
        }
    }
}

/**
 * 显示错误提示
 */
fun showFailedMsg(apiResult: ApiResult<*>) {
    // Unlike handleUnifiedManagement, this function neither suspends nor switches thread, so the
    // caller must already be on the thread showErrorToast needs. Error results are ignored here.
    if (apiResult is ApiResult.Failed) {
        // 禁止登陆
        val errorCode = apiResult.errorCode ?: 0
        if (errorCode == ApiResultCode.FORBID_LOGIN || errorCode == ApiResultCode.FORBID_CREATE_ROOM || errorCode == ApiResultCode.FORBID_IN_ROOM || errorCode == ApiResultCode.FORBID_CHAT) {
            // 禁止类错误码不弹提示
        } else {
            showErrorToast(apiResult.errorMsg)
        }
    }
}

/**
 * 处理Api异常
 */
fun <T : Any> handleApiResult(result: ApiResult<*>): T? {
    // Success yields its data, Failed and Error are rethrown as exceptions, and PreExecute and
    // Completed give null. T is not reified, so the as? cast is unchecked and a type mismatch is
    // not detected inside this function.
    return when (result) {
        is ApiResult.Success -> result.data
        is ApiResult.Failed -> throw result.toException()
        is ApiResult.Error -> throw result.exception
        else -> null
    } as? T
}

/**
 * 获取请求失败的ApiFailed
 */
fun getApiFailed(result: ApiResult<*>): ApiResult.Failed? {
    // Gives the same Failed view for a server-side failure and for an Error whose exception is a
    // RequestErrorException, so callers can read errorCode and errorMsg from either one. Any other
    // result returns null.
    return when (result) {
        is ApiResult.Failed -> result
        is ApiResult.Error -> (result.exception as? RequestErrorException)?.apiFailed

        else -> null
    }
}

private fun <T> sendHttpRequestSerial() {}

/**
 * Toasts a failure's message, except for the forbid codes (see ApiResult.Failed.showErrorToast).
 */
fun showFailedMsg(apiResult: ApiResult.Failed) = apiResult.showErrorToast()
