package cool.timo.android.helper.room

private class InRoomCallbackException(val viewModel: RoomMinimizeViewModel) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // The exception is dropped; the caller always gets -1 and a fixed message.
        viewModel.getLoginFailedCallback()?.invoke(-1, "im room callback fail")
    }
}
