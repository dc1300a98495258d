/*
 * Immutable holder for one TeamCardInviteChanged value, read through data.
 */
package cool.timo.android.event

import cool.timo.android.ui.explore.TeamCardInviteChanged

class TeamCardInviteEvent(
    val data: TeamCardInviteChanged
)
