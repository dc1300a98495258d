/*
 * Request body holding one mutable, non-null push token string.
 */
package cool.timo.android.repository.model.body

data class PushTokenBody(
    var firebaseToken: String
)
