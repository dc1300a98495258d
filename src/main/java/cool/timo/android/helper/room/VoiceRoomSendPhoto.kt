/*
 * Sends a photo to a voice room in three sequential network steps: a chat verification for the
 * current room, an upload of the image part, then the send request. The first two responses are
 * each wrapped as Success, Failed or Error and passed to handleApiResult. The uploaded URL is
 * written into image before the final sendRoomPhoto call.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.handleApiResult
import cool.timo.android.repository.model.ImageBean
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.SendRoomMessageRequest
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.repository.model.VerifyMessageData
import cool.timo.android.repository.model.body.RoomChatBody
import okhttp3.MultipartBody

/**
 * 上传照片消息并发送到房间
 */
internal suspend fun ApiService.sendRoomPhotoMessage(
    image: ImageBean,
    sendBody: SendRoomMessageRequest,
    model: VoiceRoomViewModel,
    multiPart: MultipartBody.Part
): ApiResponse<VoiceRoomMessage<RoomMessage<PhotoImageMessage>>> {
    // 先验证
    val verifyResult = try {
        ApiClient.apiService
        // The room id is null when no room data is loaded.
        val response = verifyRoomChat(
            RoomChatBody(
                model.mRoomData.value?.roomId,
                null
            )
        ).await()
        // A non-success response keeps its status, msg and data as a Failed result, and a thrown
        // exception becomes Error. The same pattern is used for the upload.
        if (response.isSucceed) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Failed(response.status, response.msg, response.data)
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    handleApiResult<VerifyMessageData>(verifyResult)
    // 再上传图片
    val uploadApiResult = try {
        ApiClient.apiService
        val response = uploadResource(multiPart, "roomChat").await()
        if (response.isSucceed) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Failed(response.status, response.msg, response.data)
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    // The !! throws NullPointerException if handleApiResult returns null, so the send is never
    // reached.
    val uploadResult = handleApiResult<ImageUpload>(uploadApiResult)!!
    uploadResult.run {
        image.url = url
    }
    // 最后发送
    return sendRoomPhoto(sendBody)
}
