package cool.timo.android.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A country of the phone-login picker.
 *
 * code is the dialling code without "+" (e.g. "86"), sent as the mobile prefix; locale is the
 * region code sent to the SMS-channel config; icon is the name of the flag drawable; label is the
 * name shown; initial is the letter of the group the country is listed under, and isFirst marks
 * the first country of its group, the one that shows the group header.
 */
@Parcelize
data class Country(
    val code: String = "",
    val locale: String = "",
    val icon: String = "",
    val label: String = "",
    val initial: String = "",
    var isFirst: Boolean = false
) : Parcelable
