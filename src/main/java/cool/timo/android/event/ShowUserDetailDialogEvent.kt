/*
 * Immutable pairing of a user id with a source string.
 */
package cool.timo.android.event

class ShowUserDetailDialogEvent(val userId: Long, val source: String)
