package cool.timo.android.helper.room

private class InRoomCallbackLoginFailed(val viewModel: RoomMinimizeViewModel) : (Int?, String?, Any?) -> Unit {

    override fun invoke(code: Int?, message: String?, data: Any?) {
        // Code, message and data are dropped; the caller always gets -1 and a fixed message.
        viewModel.getLoginFailedCallback()?.invoke(-1, "im room callback fail")
    }
}
