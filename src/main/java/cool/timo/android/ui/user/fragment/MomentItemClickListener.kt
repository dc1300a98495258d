/*
 * Sends clicks from a MomentAdapter to a UserDetailFragment. Likes go through the fragment's
 * momentViewMode. Item and comment clicks open MomentDetailActivity, and picture and video clicks
 * open MomentPreviewActivity. The more button opens either a report dialog or a delete dialog, and
 * user info clicks do nothing.
 */
package cool.timo.android.ui.user.fragment

import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.isFinishing
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.ui.moment.MomentDetailActivity
import cool.timo.android.ui.moment.MomentPreviewActivity
import cool.timo.android.ui.moment.adapter.MomentAdapter

class MomentItemClickListener(private val fragment: UserDetailFragment) : MomentAdapter.MomentClickListener{

    override fun onClickLike(data: MomentData, position: Int) {
        // Sends the flipped praise state. When the call completes, it does nothing if the fragment
        // is finishing; otherwise it redraws only this row, using the payload_praise payload to
        // request a partial rebind.
        fragment.momentViewMode.postPraise(data,
            !data.praiseState, false) {
            if (fragment.isFinishing()) return@postPraise
            fragment.momentAdapter.notifyItemChanged(position, "payload_praise")
        }
    }

    override fun onClickItem(data: MomentData) {
        MomentDetailActivity.start(context = fragment.context, data = data)
    }

    override fun onClickComment(data: MomentData) {
        // Opens the same detail screen as onClickItem, with an extra true argument.
        MomentDetailActivity.start(fragment.context, data, true)
    }

    override fun onClickUserInfo(data: MomentData, position: Int) {

    }

    override fun onClickPicture(data: MomentData) {
        MomentPreviewActivity.start(context = fragment.context, moment = data)
    }

    // Own moments can be deleted, everyone else's can only be reported
    override fun onClickMore(data: MomentData, position: Int) {
        // A moment with no authorId counts as someone else's, so it always gets the report dialog.
        if (data.authorId == null || data.authorId != CurrentUserHelper.getCurrentUserId()) {
            fragment.showReportMomentDialog(data = data)
        } else {
            fragment.showDeleteMomentDialog(data = data)
        }
    }

    override fun onClickVideo(data: MomentData) {
        // Videos open the same preview screen as pictures.
        MomentPreviewActivity.start(context = fragment.context, moment = data)
    }



}
