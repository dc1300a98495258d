/*
 * Opens FamilyHomeActivity for the family id in the payload. Nothing happens if the context or
 * payload is null or the id is null or empty.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.ui.family.FamilyHomeActivity

class ActionFamilyHome : ActionBase<ActionFamilyHome.FamilySimpleInfo>() {
    override fun execute(
        context: Context?,
        actionBean: ActionBean<FamilySimpleInfo>?,
        data: FamilySimpleInfo?
    ) {
        if (context != null && data != null && !data.familyId.isNullOrEmpty()) {
            FamilyHomeActivity.start(context, data.familyId, data.source)
        }
    }

    /**
     * source is read from this payload rather than from the ActionBean and may be null.
     */
    data class FamilySimpleInfo(
        var familyId: String?,
        var source: String?
    )
}
