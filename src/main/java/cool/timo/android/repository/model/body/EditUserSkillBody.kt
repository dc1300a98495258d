/*
 * Groups a user skill id, skill and level ids, and position ids.
 */
package cool.timo.android.repository.model.body

data class EditUserSkillBody(
    val userSkillId: Long?,
    val skillId: String?,
    val levelId: String?,
    val positionIds: List<Int>?
)
