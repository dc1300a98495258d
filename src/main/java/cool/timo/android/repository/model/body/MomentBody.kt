/*
 * Shared string and numeric constants for moment media types, the removed state and notification
 * kinds.
 */
package cool.timo.android.repository.model.body

const val DELETED_CODE = 400002
const val MOMENT_TYPE_IMAGE = "images"
const val MOMENT_TYPE_VIDEO = "video"
const val MOMENT_STATE_REMOVED = "remove"

// One of:
const val MOMENT_NOTIFY_COMMENT = "moment_comment"
const val MOMENT_NOTIFY_PRAISE = "moment_praise"
const val MOMENT_NOTIFY_REPLY = "comment_reply"
