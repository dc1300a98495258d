/*
 * Callbacks a follow row raises: opening a user's intro, and tapping follow.
 */
package cool.timo.android.ui.follow

import cool.timo.android.repository.model.SimpleUser

interface FollowItemActionListener {

    fun onIntentPlayerIntro(simpleUser: SimpleUser)

    fun onClickFollow(simpleUser: SimpleUser, isFollow: Boolean)

}
