package cool.timo.android.event

/**
 * 家族解散事件
 *
 * @param familyId 家族Id
 */
class FamilyDisbandEvent(
    val familyId: String?
)
