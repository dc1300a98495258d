/*
 * Starts FamilySquareActivity with the given context alone, passing it on even when it is null;
 * the bean and payload are ignored.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.ui.family.FamilySquareActivity

/**
 * json中不用传src
 */
class ActionFamilySquare : ActionBase<Any>() {

    override fun execute(context: Context?, actionBean: ActionBean<Any>?, data: Any?) {
        FamilySquareActivity.start(context)
    }
}
