/*
 * Request body carrying a single mutable, non-null room mode string.
 */
package cool.timo.android.repository.model.body

data class QuickMatchBody(
    var roomMode: String,
)
