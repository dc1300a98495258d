/*
 * Handles a home action whose execute body is empty, so calling it has no effect.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean

class ActionHome : ActionBase<Any>() {
    override fun execute(context: Context, actionBean: ActionBean<Any>, data: Any?) {
    }
}
