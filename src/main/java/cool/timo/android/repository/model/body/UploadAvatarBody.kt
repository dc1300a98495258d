/*
 * Wraps one non-null avatar string; data class supplies equality and copy.
 */
package cool.timo.android.repository.model.body

data class UploadAvatarBody (
    val avatar: String
)
