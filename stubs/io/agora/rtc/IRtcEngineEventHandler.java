// Stand-in for the Agora RTC 3.x SDK (io.agora.rtc), a plain voice engine fed by the stub server's RtmHub: event handler.
package io.agora.rtc;

/**
 * Voice engine events. Every method is an empty default; the stand-in calls them on the main thread
 * (the real SDK uses its own thread). onTokenPrivilegeWillExpire, onRequestToken, onWarning,
 * onConnectionStateChanged, onRejoinChannelSuccess and onStreamMessage are never raised by it.
 */
public abstract class IRtcEngineEventHandler {

    /** One speaker of onAudioVolumeIndication: uid 0 is the local user; volume is 0..255. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;

        public AudioVolumeInfo() {
        }

        public AudioVolumeInfo(int uid, int volume, int vad, String channelId) {
            this.uid = uid;
            this.volume = volume;
            this.vad = vad;
            this.channelId = channelId;
        }

        @Override
        public String toString() {
            return "AudioVolumeInfo{uid=" + uid + ", volume=" + volume + "}";
        }
    }

    /** Call statistics of onLeaveChannel. */
    public static class RtcStats {
        /** Seconds in the channel. */
        public int totalDuration;
        /** Users in the channel (voice state) when leaving, the local user included. */
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    /** A remote broadcaster appeared (also for those already there when joining). */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A remote broadcaster left (Constants.USER_OFFLINE_QUIT) or became audience (USER_OFFLINE_BECOME_AUDIENCE). */
    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    /** state Constants.AUDIO_MIXING_STATE_*, reason Constants.AUDIO_MIXING_REASON_*. */
    public void onAudioMixingStateChanged(int state, int reason) {
    }

    public void onAudioMixingFinished() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }
}
