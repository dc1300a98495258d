/*
 * Parcelable holder for one nullable URL, parsed from JSON in openNativeWeb.
 */
package cool.timo.android.ui.web

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebAgentUrl(var url: String? = null) : Parcelable
