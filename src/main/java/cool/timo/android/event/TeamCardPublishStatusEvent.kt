/*
 * Immutable holder for one TeamCardStatusMessage value, read through data.
 */
package cool.timo.android.event

import cool.timo.android.ui.explore.TeamCardStatusMessage

class TeamCardPublishStatusEvent(
    val data: TeamCardStatusMessage
)
