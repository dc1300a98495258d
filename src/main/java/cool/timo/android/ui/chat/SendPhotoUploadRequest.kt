/*
 * Sends a photo in three steps on the receiver ApiService. It uploads the multipart body as a
 * roomChat resource, then asks the server to check the uploaded URL. Only if the image is not
 * rejected does it store the URL on the image and send the message to the group or private
 * endpoint. Each of the first two replies is wrapped as Success, Failed or Error and then
 * unwrapped with handleApiResult.
 */
package cool.timo.android.ui.chat

import cool.timo.android.R
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.handleApiResult
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.CheckImageResult
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.VoiceRoomMessage
import okhttp3.MultipartBody

internal class SendPhotoUploadRequest(
    private val image: PhotoImageMessage,
    private val isGroup: Boolean,
    private val message: VoiceRoomMessage<PhotoImageMessage>,
    private val body: MultipartBody.Part
) {
    @Suppress("DeferredResultUnused")
    suspend operator fun ApiService.invoke(): ApiResponse<SendPrivateMsgResponse> {
        // Exceptions from the upload or its await become ApiResult.Error instead of escaping at
        // this point.
        val uploadIdleImageResult = try {
            // The shared service is fetched but the receiver service performs the request
            ApiClient.apiService
            val imageUploadResponse = uploadResource(body, "roomChat").await()
            if (imageUploadResponse.isSucceed) {
                ApiResult.Success(imageUploadResponse.data)
            } else {
                ApiResult.Failed(imageUploadResponse.status, imageUploadResponse.msg, imageUploadResponse.data)
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        // If handleApiResult returns null, !! throws NullPointerException and the send stops
        // before the check.
        val image = handleApiResult<ImageUpload>(uploadIdleImageResult)!!
        val url = image.url

        val checkImageResponse = try {
            ApiClient.apiService
            // Unlike the upload, checkImage is called without await.
            val checkImageResponse = checkImage(url)
            if (checkImageResponse.isSucceed) {
                ApiResult.Success(checkImageResponse.data)
            } else {
                ApiResult.Failed(checkImageResponse.status, checkImageResponse.msg, checkImageResponse.data)
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        val checkImageResult = handleApiResult<CheckImageResult>(checkImageResponse)!!
        // A rejected image shows a toast and then ends the send by throwing, so the send call
        // below is never reached.
        if (checkImageResult.isReject()) {
            showErrorToast(R.string.photo_not_pass_review)
            throw NullPointerException()
        }

        // The this@ qualifier is needed because the local image, the upload result, shadows the
        // property; the uploaded URL is written onto the constructor's photo before sending.
        this@SendPhotoUploadRequest.image.image?.url = url

        // The send's ApiResponse is returned unwrapped.
        return if (isGroup) {
            sendGroupPhoto(message)
        } else {
            sendPrivatePhoto(message)
        }
    }
}
