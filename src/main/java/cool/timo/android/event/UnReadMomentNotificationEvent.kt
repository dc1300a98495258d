/*
 * Immutable holder for one MomentNotificationCount value, read through data.
 */
package cool.timo.android.event

import cool.timo.android.repository.model.body.MomentNotificationCount

class UnReadMomentNotificationEvent(val data: MomentNotificationCount)
