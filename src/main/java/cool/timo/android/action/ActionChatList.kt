/*
 * Posts a ChangeNavigationEvent with value 2 on the default EventBus so subscribers switch the
 * bottom tab; context, bean and payload go unused.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.event.ChangeNavigationEvent
import org.greenrobot.eventbus.EventBus

class ActionChatList : ActionBase<Any>() {
    override fun execute(context: Context, actionBean: ActionBean<Any>, data: Any?) {
        // 跳转底部tab，只需要 类型
        EventBus.getDefault().post(ChangeNavigationEvent(2))
    }
}
