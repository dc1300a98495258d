/*
 * Immutable holder for one CurrentUser value, read through user.
 */
package cool.timo.android.event

import cool.timo.android.repository.model.CurrentUser

class UserInfoUpdatedEvent(val user: CurrentUser)
