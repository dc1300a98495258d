/*
 * Holds nullable keywords plus a nullable, mutable SimpleUser list.
 */
package cool.timo.android.repository.model.body

import cool.timo.android.repository.model.SimpleUser

data class SearchUsersResponse(
    val keyWords: String?,
    val userSearchInfos: MutableList<SimpleUser>?
)
