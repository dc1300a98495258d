/*
 * Request body with optional skill, level and position id list.
 */
package cool.timo.android.repository.model.body

data class CreateRequiredSkillBody(
        val skillId: String?,
        val levelId: String?,
        val positionIds: List<Int>?
)
