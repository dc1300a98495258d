/*
 * A view model that sends moment and comment actions to the server: deleting and reporting
 * moments, praising and unpraising them, posting comments and replies, and deleting them. Each
 * method passes a request lambda and a success block to sendHttpRequestOnCallBack, running under
 * viewModelScope so the work is tied to this view model's lifetime. On success, methods show a
 * toast, log analytics, update the given MomentData or post an EventBus event, and call the
 * caller's callback. No state is kept between calls.
 */
package cool.timo.android.ui.moment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cool.timo.android.R
import cool.timo.android.event.MomentPraiseChangedEvent
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.body.DeleteCommentRequest
import cool.timo.android.repository.model.body.DeleteCommentResponse
import cool.timo.android.repository.model.body.MomentCommentContent
import cool.timo.android.repository.model.body.MomentCommentRequest
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.repository.model.body.MomentPraiseState
import cool.timo.android.repository.model.body.ReplyCommentRequest
import cool.timo.android.repository.model.body.ReportMoment
import org.greenrobot.eventbus.EventBus

class MomentViewModel : ViewModel() {

    /**
     * Each call returns a new LiveData, which is set to true only inside the success block;
     * nothing in this method sets it to false. After the toast and the value, a MomentRemovedEvent
     * is posted so other screens can drop the moment.
     */
    fun deleteMoment(data: MomentData): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            sendHttpRequestOnCallBack(viewModelScope, request = {
                deleteMoment(data.momentId ?: 0L)
            }) {
                setOnSucceed {
                    showSuccessToast(R.string.moment_deleted_toast)
                    value = true
                    EventBus.getDefault().post(MomentRemovedEvent(data.momentId!!))
                }
            }
        }
    }

    fun reportMoment(reportMoment: ReportMoment) {
        sendHttpRequestOnCallBack(viewModelScope, request = {
            reportMoment(reportMoment)
        }) {
            setOnSucceed {
                showSuccessToast(R.string.thank_report_review_toast)
            }
        }
    }

    /**
     * isPraise chooses the endpoint: true calls postPraiseMoment, false calls postUnPraiseMoment.
     */
    fun postPraise(
        data: MomentData,
        isPraise: Boolean,
        postEvent: Boolean,
        onSuccess: (() -> Unit)? = null
    ) {
        sendHttpRequestOnCallBack(viewModelScope, request = {
            if (isPraise) postPraiseMoment(data.momentId ?: 0L)
            else postUnPraiseMoment(data.momentId ?: 0L)
        }) {
            setOnSucceed {
                LoggerUtils.momentsLike(isPraise)
                // The caller's data and onSuccess are touched only when the server returns a
                // result. A null result skips both, even after success.
                it?.let { result ->
                    data.praiseCount = result.praiseCount
                    data.praiseState = isPraise
                    // postEvent lets the caller choose whether a MomentPraiseChangedEvent is
                    // broadcast. When it is false, only the passed MomentData object sees the
                    // change.
                    if (postEvent) {
                        EventBus.getDefault().post(
                            MomentPraiseChangedEvent(data.momentId!!, isPraise, result.praiseCount)
                        )
                    }
                    onSuccess?.invoke()
                }
            }
        }
    }

    fun postComment(
        momentData: MomentData,
        content: String,
        onSuccess: ((MomentCommentContent?) -> Unit)? = null
    ) {
        sendHttpRequestOnCallBack(viewModelScope, request = {
            postMomentComment(
                MomentCommentRequest(
                    momentData.momentId, momentData.authorId, content
                )
            )
        }) {
            setOnSucceed {
                // A top-level comment has no target user, so null is logged as the second value. A
                // null authorId is logged as 0.
                LoggerUtils.momentsCommentSent(
                    momentData.authorId ?: 0L, null
                )
                showSuccessToast(R.string.comment_successful_toast)
                onSuccess?.invoke(it)
            }
        }
    }

    fun replyComment(
        momentComment: MomentCommentContent,
        content: String,
        onSuccess: ((MomentCommentContent?) -> Unit)? = null
    ) {
        // The two null fields mark this as a reply to the comment itself. replyReply fills them
        // with replyUserId and replyId to target a reply within the thread, using the same
        // endpoint.
        val replyCommentRequest = ReplyCommentRequest(
            momentComment.commentId, momentComment.momentId, null, null, content
        )
        sendHttpRequestOnCallBack(viewModelScope, request = {
            replyMomentComment(replyCommentRequest)
        }) {
            setOnSucceed {
                showSuccessToast(R.string.comment_successful_toast)
                // The comment's userId is logged as the person being replied to.
                LoggerUtils.momentsCommentSent(
                    momentComment.authorId ?: 0L, momentComment.userId
                )
                onSuccess?.invoke(it)
            }
        }
    }

    fun replyReply(
        replyContent: MomentCommentContent,
        content: String,
        onSuccess: ((MomentCommentContent?) -> Unit)? = null
    ) {
        val replyCommentRequest = ReplyCommentRequest(
            replyContent.commentId, replyContent.momentId,
            replyContent.replyUserId, replyContent.replyId, content
        )
        sendHttpRequestOnCallBack(viewModelScope, request = {
            replyMomentComment(replyCommentRequest)
        }) {
            setOnSucceed {
                showSuccessToast(R.string.comment_successful_toast)
                LoggerUtils.momentsCommentSent(
                    replyContent.authorId ?: 0L, replyContent.replyUserId
                )
                onSuccess?.invoke(it)
            }
        }
    }

    fun deleteComment(
        momentComment: MomentCommentContent,
        onSuccess: ((commentNum: Int?) -> Unit)? = null
    ) {
        // A null third field identifies the whole comment. deleteReply passes replyId there and
        // calls deleteMomentReply instead.
        sendHttpRequestOnCallBack(viewModelScope, request = {
            deleteMomentComment(
                DeleteCommentRequest(
                    momentComment.momentId, momentComment.commentId, null
                )
            )
        }) {
            setOnSucceed {
                showSuccessToast(R.string.comment_be_delete_toast)
                // commentNum reaches the callback as null when the response body is null.
                onSuccess?.invoke(it?.commentNum)
            }
        }
    }

    fun deleteReply(
        replyContent: MomentCommentContent,
        onSuccess: ((replyNum: Int?) -> Unit)? = null
    ) {
        sendHttpRequestOnCallBack(viewModelScope, request = {
            deleteMomentReply(
                DeleteCommentRequest(
                    replyContent.momentId, replyContent.commentId, replyContent.replyId
                )
            )
        }) {
            setOnSucceed {
                showSuccessToast(R.string.reply_be_delete_toast)
                // replyNum comes from the same DeleteCommentResponse type that deleteComment reads
                // commentNum from.
                onSuccess?.invoke(it?.replyNum)
            }
        }
    }

}
