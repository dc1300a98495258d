/*
 * Selects which follow list a row belongs to and how its button behaves.
 */
package cool.timo.android.ui.follow

enum class FollowType {

    FOLLOWED,
    FOLLOWERS

}
