/*
 * Concrete TypeToken subclass fixed to MomentNotificationCount, for APIs that take a token for
 * that type.
 */
package cool.timo.android.ui.main.fragment

import com.Timo.android.ui.utils.TypeToken

import cool.timo.android.repository.model.body.MomentNotificationCount

class MomentNotificationCountToken : TypeToken<MomentNotificationCount>()
