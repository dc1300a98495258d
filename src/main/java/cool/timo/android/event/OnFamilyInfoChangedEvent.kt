package cool.timo.android.event

import cool.timo.android.ui.family.FamilyInfo

/**
 * 家族信息刷新
 */
class OnFamilyInfoChangedEvent(val familyInfo: FamilyInfo)
