/*
 * Profile-creation body; birthday and intro default to null when omitted.
 */
package cool.timo.android.repository.model.body

data class CreateUserProfileBody(
        val nick: String,
        val avatar: String?,
        val gender: Int,
        val birthday: String? = null,
        val intro: String? = null
)
