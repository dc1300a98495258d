package cool.timo.android.event

/**
 * 登录房间成功
 */
class LoginRoomSuccessEvent
