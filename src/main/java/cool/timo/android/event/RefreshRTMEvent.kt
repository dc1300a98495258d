package cool.timo.android.event

/**
 * RTM刷新
 *
 */
class RefreshRTMEvent
