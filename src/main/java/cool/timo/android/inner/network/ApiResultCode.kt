/*
 * Holds server result codes: 500_00x forbids, 200_00x account states and 6000x family requests.
 */
package cool.timo.android.inner.network

object ApiResultCode {

    //禁止登陆
    val FORBID_LOGIN = 500_001

    //禁止创建房间
    val FORBID_CREATE_ROOM = 500_002

    //禁止进入房间
    val FORBID_IN_ROOM = 500_003

    //禁止聊天
    val FORBID_CHAT = 500_004

    //账号已注销
    val ACCOUNT_REMOVED = 200_004

    //账号已冻结
    val FROZEN_LOGIN = 200_005

    //你已创建一个家族，不能再申请创建
    val FAMILY_HAS_APPLY_CREATE = 60001;

    //你已在一个家族中，不能申请创建
    val FAMILY_HAS_FAMILY = 60002;

    //该家族无法加入
    val FAMILY_CANT_JOIN = 60003;

    /**
     * True only for the four 500_00x forbid codes. For example, 500_004 gives true and 200_004
     * gives false.
     */
    fun isForbidCode(code: Int): Boolean {
        return code == FORBID_LOGIN || code == FORBID_CREATE_ROOM || code == FORBID_IN_ROOM || code == FORBID_CHAT
    }
}
