package cool.timo.android.ui.moment

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * Player callbacks of the moment detail's video; like the list's players, it reacts to none.
 */
class MomentDetailVideoCallBack : GSYSampleCallBack()
