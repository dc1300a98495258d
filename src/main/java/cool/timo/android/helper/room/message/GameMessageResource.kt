package cool.timo.android.helper.room.message

/**
 * 处理语聊房游戏信息的显示
 */
class GameMessageResource : BaseMessageResource() {
}
