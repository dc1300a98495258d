package cool.timo.android.ui.moment

import com.blankj.utilcode.util.KeyboardUtils
import cool.timo.android.R
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.body.MomentCommentContent
import cool.timo.android.repository.model.body.ReportMoment
import cool.timo.android.ui.moment.adapter.CommentListAdapter
import cool.timo.android.ui.user.activity.UserDetailActivity

/**
 * Clicks on the comment list of [MomentDetailActivity]: avatar, reply preview, comment (reply to
 * it) and long click (delete own comment, or reply / report).
 */
class MomentDetailListener(private val activity: MomentDetailActivity) : CommentListAdapter.Listener {

    override fun onClickAvatar(userId: Long) {
        UserDetailActivity.start(activity, userId, "moment_detail")
    }

    override fun onClickCommentDetail(content: MomentCommentContent) {
        MomentCommentDetailActivity.start(activity, content)
    }

    override fun onClickComment(content: MomentCommentContent) {
        activity.selectComment = content
        activity.binding.layoutKeyboard.edtInput.hint =
            activity.getString(R.string.reply_comment_hint, content.nickname ?: "")
        KeyboardUtils.showSoftInput(activity.binding.layoutKeyboard.edtInput)
    }

    override fun onLongClickComment(content: MomentCommentContent) {
        val userId = CurrentUserHelper.getCurrentUserId()
        // The moment's author and the comment's writer may delete it; everyone else may reply to
        // it or report it.
        if (content.authorId == userId || content.userId == userId) {
            val optionList = arrayListOf<OptionItem>()
            optionList.add(OptionItem(activity.getString(R.string.delete_comment_label), "#FE6666"))
            OptionsDialog.show(activity.supportFragmentManager, null, optionList, null) { _, _ ->
                activity.viewMode.deleteComment(content) {
                    // A returned count becomes the new comment count; the comment is removed either way.
                    it?.apply { activity.changeCommentNums(this) }
                    activity.adapter.remove(content)
                    activity.changeEmptyVisible(activity.adapter.data.isEmpty())
                }
            }
        } else {
            val optionList = arrayListOf<OptionItem>()
            optionList.add(OptionItem(activity.getString(R.string.reply_label)))
            optionList.add(OptionItem(activity.getString(R.string.report_button)))
            OptionsDialog.show(activity.supportFragmentManager, null, optionList, null) { index, _ ->
                if (index == 0) {
                    // Deferred so the keyboard is requested after the option dialog has closed.
                    activity.binding.root.postDelayed({ onClickComment(content) }, 150)
                } else {
                    OptionsDialog.showReportDialog(activity.supportFragmentManager) { type, text ->
                        activity.viewMode.reportMoment(
                            ReportMoment(type, text, content.momentId, commentId = content.commentId)
                        )
                    }
                }
            }
        }
    }
}
