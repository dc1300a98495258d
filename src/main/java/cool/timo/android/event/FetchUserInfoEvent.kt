package cool.timo.android.event

import cool.timo.android.repository.model.UserInfo

/**
 * Posted after another user's info has been fetched, carrying that info.
 */
class FetchUserInfoEvent(val userInfo: UserInfo)
