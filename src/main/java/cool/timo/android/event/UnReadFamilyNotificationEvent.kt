/*
 * Immutable holder for one FamilyNotificationCount value, read through data.
 */
package cool.timo.android.event

import cool.timo.android.ui.family.FamilyNotificationCount

class UnReadFamilyNotificationEvent(val data: FamilyNotificationCount)
