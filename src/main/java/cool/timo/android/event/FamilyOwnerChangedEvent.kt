package cool.timo.android.event

/**
 * 家族 - 队长更换事件
 *
 * @param familyId 家族Id
 */
class FamilyOwnerChangedEvent(
    val familyId: String?
)
