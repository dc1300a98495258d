/*
 * String keys for the hot and new family squares, in-family state and family-creation application
 * state.
 */
package cool.timo.android.ui.family

const val HOT_FAMILY_SQUARE = "hotSquare"

const val NEW_FAMILY_SQUARE = "newSquare"
const val IN_FAMILY = "inFamily"

//是否可以申请创建家族
const val ALLOW_APPLY_CREATE = "allowApplyCreate"

//是否已经申请创建
const val HAVE_APPLY_CREATE = "haveApplyCreate"
