/*
 * Publishes a moment made from either picked photos or a picked video, and makes blocking network
 * calls on whatever thread runs it. run posts a start event, fetches temporary storage credentials
 * and asks the API for upload keys. It then starts an asynchronous upload and blocks on a
 * one-count latch until a transfer listener releases it. The listeners share uploadFailed and
 * countDown with run, and an error sets the flag before it releases the latch. If the uploads
 * succeed, run sends the publish request with the allocated keys, then posts a success or failure
 * event and logs an analytics entry on success.
 */
package cool.timo.android.ui.moment

import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import cool.timo.android.TimoApplication
import cool.timo.android.event.PublishFailedEvent
import cool.timo.android.event.PublishMomentEvent
import cool.timo.android.event.PublishSuccessEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.utils.pickImage.PickedVideo
import cool.timo.android.inner.view.album.entity.AlbumPhoto
import cool.timo.android.repository.model.body.AllocBody
import cool.timo.android.repository.model.body.AllocResponse
import cool.timo.android.repository.model.body.AllocVideoResponse
import cool.timo.android.repository.model.body.MomentAwsSts
import cool.timo.android.repository.model.body.MomentContent
import cool.timo.android.repository.model.body.MomentPicture
import cool.timo.android.repository.model.body.MomentPictures
import cool.timo.android.repository.model.body.MomentText
import cool.timo.android.repository.model.body.MomentVideo
import cool.timo.android.repository.model.body.PublishMomentBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.CountDownLatch

class PublishMomentRunnable(val text: String? = null,
                            val photoPaths: List<AlbumPhoto>?,
                            val video: PickedVideo?,
                            val source: String) : Runnable {

    /**
     * Set from the transfer-listener callbacks and read by run after await returns.
     */
    @Volatile
    var uploadFailed = false
    /**
     * One count means one release per run: the last upload's COMPLETED callback or any onError.
     * For a video, the cover finishing does not release it; only the video finishing does.
     */
    val countDown = CountDownLatch(1)

    override fun run() {
        // With neither photos nor a video there is nothing to publish, so no event is posted at
        // all.
        if (photoPaths.isNullOrEmpty() && video == null) {
            return
        }

        // This path identifies the moment in every start, success and failure event: the first
        // photo's path, or else the video cover's path. Photos win if both are given.
        val tempMomentImagePath = if (!photoPaths.isNullOrEmpty()) {
            photoPaths[0]
        } else {
            video!!.videoCoverInfo
        }.path

        try {
            EventBus.getDefault().post(PublishMomentEvent(tempMomentImagePath))
            // The !! turns a missing body or data into an exception, which the catch below turns
            // into a failure event.
            val sts = ApiClient.apiService.fetchMomentAwsSts().execute().body()?.data!!
            val uploadImageData: AllocResponse?
            val uploadVideoData: AllocVideoResponse?
            if (!photoPaths.isNullOrEmpty()) {
                uploadVideoData = null
                // Asks for as many image keys as there are picked photos; uploadImageData and the
                // publish body use paths[0] only.
                uploadImageData =
                    ApiClient.apiService.fetchAllocUrl(AllocBody("images", "jpg", null, photoPaths.size)).execute().body()?.data
                uploadImageData(uploadImageData!!, sts)
            } else {
                uploadImageData = null
                // Asks for one mp4 key plus a jpg cover key, read back as paths[0].path and
                // paths[0].coverPath.
                uploadVideoData =
                    ApiClient.apiService.fetchVideoAllocUrl(AllocBody("video", "mp4", "jpg", 1)).execute().body()?.data
                uploadVideoData(uploadVideoData!!, sts)
            }

            // Blocks this thread until a listener calls countDown, so run has to execute on a
            // background thread.
            countDown.await()

            if (uploadFailed) {
                EventBus.getDefault().post(PublishFailedEvent(tempMomentImagePath))
                return
            }

            // The body points at the uploaded keys, not local files; image width and height come
            // from the first picked photo, and the video time is its duration divided by 1000.
            val response = ApiClient.apiService.postPublishMoment(
                if (!photoPaths.isNullOrEmpty()) {
                    PublishMomentBody(
                        momentType = "images", content = MomentContent(
                            MomentText(text),
                            MomentPictures(
                                mutableListOf(
                                    MomentPicture(
                                        uploadImageData!!.paths[0],
                                        photoPaths!![0].width,
                                        photoPaths[0].height,
                                        null
                                    )
                                )
                            )
                        )
                    )
                } else {
                    PublishMomentBody(
                        momentType = "video", content = MomentContent(
                            MomentText(text),
                            video = MomentVideo(
                                cover = null,
                                coverPath = uploadVideoData?.paths?.get(0)?.coverPath,
                                path = uploadVideoData?.paths?.get(0)?.path,
                                url = null,
                                width = video!!.videoInfo.width,
                                height = video.videoInfo.height,
                                time = (video.videoInfo.duration / 1000)
                            )
                        )
                    )
                }
            ).execute().body()!!

            // On success the logged type depends on whether text was entered, e.g. photos with
            // empty or null text log "pics" and with text "words_and_pics"; an unsuccessful
            // response posts a failure event instead.
            if (response.isSucceed) {
                EventBus.getDefault().post(PublishSuccessEvent(tempMomentImagePath, response.data))
                if (!photoPaths.isNullOrEmpty()) {
                    val momentType = if (text.isNullOrEmpty()) "pics" else "words_and_pics"
                    LoggerUtils.momentsPost(momentType, uploadImageData!!.paths[0], source)
                } else {
                    val momentType = if (text.isNullOrEmpty()) "video" else "words_and_video"
                    LoggerUtils.momentsPost(momentType, uploadVideoData!!.paths?.get(0)!!.path!!, source)
                }
            } else {
                EventBus.getDefault().post(PublishFailedEvent(tempMomentImagePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            EventBus.getDefault().post(PublishFailedEvent(tempMomentImagePath))
        }
    }

    /**
     * Uploads the cover, then the video one after the other: the video transfer starts only from
     * the cover's COMPLETED callback, so a cover error never starts it. An error in either upload
     * sets uploadFailed and releases the latch.
     */
    private fun uploadVideoData(uploadData: AllocVideoResponse, awsSts: MomentAwsSts) {
        val imageKey = uploadData.paths!![0].coverPath!!
        val localImagePath = video!!.videoCoverInfo.path!!
        val videoKey = uploadData.paths!![0].path!!
        val localVideoPath = video.videoInfo.path!!
        val transferUtility = getTransferUtility(awsSts)

        // Upload the cover first, then the video itself
        transferUtility.upload(imageKey, File(localImagePath), CannedAccessControlList.PublicRead).setTransferListener(
            object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    if (state == TransferState.COMPLETED) {
                        transferUtility.upload(
                            videoKey,
                            File(localVideoPath),
                            CannedAccessControlList.PublicRead
                        ).setTransferListener(object : TransferListener {
                            override fun onStateChanged(id2: Int, state2: TransferState?) {
                                if (state2 == TransferState.COMPLETED) {
                                    countDown.countDown()
                                }
                            }

                            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

                            }

                            override fun onError(id: Int, ex: Exception) {
                                ex.printStackTrace()
                                uploadFailed = true
                                countDown.countDown()
                            }
                        })
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

                }

                override fun onError(id: Int, ex: Exception) {
                    ex.printStackTrace()
                    uploadFailed = true
                    countDown.countDown()
                }
            }
        )
    }

    /**
     * Uploads only the first picked photo, to the first allocated key, and releases the latch on
     * completion or on error.
     */
    private fun uploadImageData(uploadData: AllocResponse, awsSts: MomentAwsSts) {
        val key = uploadData.paths[0]
        val localPath = photoPaths!![0].path
        val transferUtility = getTransferUtility(awsSts)

        transferUtility.upload(key, File(localPath), CannedAccessControlList.PublicRead).setTransferListener(object :
            TransferListener {
            override fun onStateChanged(id: Int, state: TransferState) {
                if (state == TransferState.COMPLETED) {
                    countDown.countDown()
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

            }

            override fun onError(id: Int, ex: Exception) {
                ex.printStackTrace()
                uploadFailed = true
                countDown.countDown()
            }
        })
    }

    /**
     * Builds a TransferUtility on a new S3 client from the temporary credentials, region and
     * bucket the server returned; each upload method creates its own. Connect and socket timeouts
     * are 180000 ms, three minutes each, with up to 3 retries per request.
     */
    private fun getTransferUtility(awsSts: MomentAwsSts): TransferUtility {
        val mClientConfiguration = ClientConfiguration().withConnectionTimeout(180000).withSocketTimeout(180000)
            .withMaxErrorRetry(3)

        // Temporary session credentials for media upload
        val awsCredentials = BasicSessionCredentials(
            awsSts.accessKeyId,
            awsSts.secretAccessKey,
            awsSts.sessionToken
        )

        // Init new S3 client
        val s3Client = AmazonS3Client(awsCredentials, RegionUtils.getRegion(awsSts.region), mClientConfiguration)
        return TransferUtility.builder()
            .context(TimoApplication.context)
            .s3Client(s3Client)
            .defaultBucket(awsSts.bucketName)
            .build()
    }

}
