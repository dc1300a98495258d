/*
 * Declares the callbacks that a user detail screen sends its clicks to, one per control; most
 * receive the clicked View, onClickEditSkill and onClickEditBackground accept a null View, and
 * three take no argument.
 */
package cool.timo.android.ui.user.behavior

import android.view.View

interface OnUserDetailClickListener {
    fun onClickSetting(view: View)
    fun onClickMore(view: View)
    fun onClickAvatar()
    fun onClickRoom()
    fun onClickId()
    fun onClickEditSkill(view: View?)
    fun onClickEditBackground(view: View?)
    fun onClickVisitorPage(view: View)
    fun onClickFollowersPage(view: View)
    fun onClickFollowedPage(view: View)
    fun onClickFollow(view: View)
    fun onClickChat(view: View)
}
