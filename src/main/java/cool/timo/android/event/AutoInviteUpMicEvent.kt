package cool.timo.android.event

/**
 * 自动邀请上麦
 */
class AutoInviteUpMicEvent
