/*
 * Concrete TypeToken subclass fixed to FamilyNotificationCount, for APIs expecting that token.
 */
package cool.timo.android.ui.main.fragment

import com.Timo.android.ui.utils.TypeToken

import cool.timo.android.ui.family.FamilyNotificationCount

class FamilyNotificationCountToken : TypeToken<FamilyNotificationCount>()
