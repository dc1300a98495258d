// Stand-in for the Agora RTC 3.x SDK (io.agora.rtc): a plain voice engine with no audio. It tells the stub
// server's RtmHub (POST/GET <timo.server>rtm/voice) who publishes in which channel, reports speakers from there,
// and keeps an audio-mixing state machine with a clock instead of a player.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The voice engine (one per process, as RtcEngine.create / RtcEngine.destroy).
 * <ul>
 * <li>joinChannel / leaveChannel / setClientRole / muteLocalAudioStream / adjustRecordingSignalVolume
 *     send {@code POST rtm/voice {channel, uid, role, muted}} (left: {@code left=true}); "muted" is
 *     muteLocalAudioStream(true) or a recording volume of 0. Should the hub answer 101 (the uid is
 *     not logged in to the signalling hub yet), the engine logs the uid in ({@code POST rtm/login})
 *     and retries.</li>
 * <li>While joined it polls {@code GET rtm/voice?channel=} every enableAudioVolumeIndication interval
 *     (every second when that is off) and raises onUserJoined / onUserOffline / onUserMuteAudio for
 *     remote broadcasters and, when enabled, one onAudioVolumeIndication per poll: an entry with
 *     volume > 0 for every uid publishing unmuted, the local user as uid 0 (when broadcaster and
 *     not muted); an empty array when nobody is.</li>
 * <li>Audio mixing plays nothing: the state (playing / paused / stopped), the position (advancing
 *     with SystemClock.uptimeMillis, i.e. the main looper's clock under Robolectric) and the loops
 *     are kept, and onAudioMixingStateChanged is raised (710/711/713/714 with reasons 701, 720-726).
 *     The duration comes from MediaMetadataRetriever (0 when it cannot tell; then the file never
 *     ends by itself). A local path that does not exist fails with 714/701.</li>
 * <li>Every event is delivered on the main thread.</li>
 * </ul>
 */
public class RtcEngine {
    private static final int SPEAKING_VOLUME = 150;
    private static final int MEMBERS_POLL_MS = 1_000;
    private static final int MIX_IDLE = 0;
    private static final int MIX_PREPARING = 1;

    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private volatile IRtcEngineEventHandler handler;
    private final ScheduledThreadPoolExecutor worker;
    private final ExecutorService media;
    private final Random random = new Random();

    // ---- channel state, guarded by this ----
    private boolean destroyed;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    /** -1: not set (broadcaster in communication, audience in live broadcasting). */
    private int role = -1;
    private String base;
    private String channel;
    private int localUid;
    private String token;
    private int session;
    private boolean joined;
    private long joinedAtMs;
    private boolean localMuted;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private boolean allRemotesMuted;
    private final Set<Integer> mutedRemotes = new HashSet<>();
    private final Map<Integer, Integer> userPlaybackVolumes = new HashMap<>();
    private int volumeIntervalMs;
    private boolean speakerphone = true;
    private int lastUsers;

    /** Remote broadcasters seen by the last poll: uid → muted. Worker thread only. */
    private final Map<Integer, Boolean> remoteBroadcasters = new LinkedHashMap<>();

    // ---- audio mixing, guarded by mixLock ----
    private final Object mixLock = new Object();
    private int mixState = MIX_IDLE;
    private int mixGen;
    private int mixTimer;
    private int mixDuration;
    private int mixLoopsLeft;
    private long mixBase;
    private long mixStart;
    private int mixVolume = 100;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
        worker = new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, "RtcEngine-voice");
            t.setDaemon(true);
            return t;
        });
        worker.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        media = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "RtcEngine-media");
            t.setDaemon(true);
            return t;
        });
    }

    /** The engine; a second call returns the same engine with this handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) instance = new RtcEngine(context, appId, handler);
        else instance.handler = handler;
        return instance;
    }

    /** Leaves the channel (telling the hub), stops mixing and drops the engine. */
    public static synchronized void destroy() {
        RtcEngine e = instance;
        instance = null;
        if (e != null) e.shutdown();
    }

    private void shutdown() {
        String b;
        String ch;
        int uid;
        boolean wasJoined;
        synchronized (this) {
            destroyed = true;
            wasJoined = joined;
            joined = false;
            session++;
            b = base;
            ch = channel;
            uid = localUid;
        }
        synchronized (mixLock) {
            mixGen++;
            mixState = MIX_IDLE;
        }
        if (wasJoined) worker.execute(() -> StubHttp.post(b, "rtm/voice", voiceBody(ch, uid, null, true)));
        worker.shutdown();
        media.shutdown();
    }

    // ================= configuration =================

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    /** Constants.CLIENT_ROLE_BROADCASTER or CLIENT_ROLE_AUDIENCE; in a channel, onClientRoleChanged follows. */
    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        int old;
        boolean changed;
        synchronized (this) {
            old = effectiveRole();
            role = newRole;
            changed = joined && old != newRole;
        }
        if (changed) {
            updateVoice();
            emit(h -> h.onClientRoleChanged(old, newRole));
        }
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (!joined) speakerphone = defaultToSpeaker;
        return 0;
    }

    // ================= channel =================

    /**
     * Joins `channelName` as `optionalUid` (0: a random uid). Returns 0, -2 for an empty channel name,
     * -17 when already in a channel (of the current timo.server). onJoinChannelSuccess follows once the hub has the voice state
     * (onError(1) when the hub cannot be reached).
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        String b;
        int s;
        int uid;
        synchronized (this) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
            // A channel joined on another server (an earlier test's) no longer counts.
            if (joined && base != null && base.equals(StubHttp.base())) return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            this.token = token;
            base = StubHttp.base();
            channel = channelName;
            localUid = optionalUid != 0 ? optionalUid : 1_000_000_000 + random.nextInt(1_000_000_000);
            joined = true;
            joinedAtMs = System.currentTimeMillis();
            s = ++session;
            b = base;
            uid = localUid;
        }
        worker.execute(() -> {
            remoteBroadcasters.clear();
            StubHttp.Result r = postVoice(b, channelName, uid, false);
            if (!isSession(s)) return;
            if (r.ok()) {
                int elapsed = (int) (System.currentTimeMillis() - joinedAtMs);
                emit(s, h -> h.onJoinChannelSuccess(channelName, uid, elapsed));
                worker.schedule(() -> poll(s), 0, TimeUnit.MILLISECONDS);
            } else {
                emit(s, h -> h.onError(Constants.ERR_FAILED));
            }
        });
        return 0;
    }

    /** Leaves the channel: the hub drops the voice state, then onLeaveChannel. Stops audio mixing. */
    public int leaveChannel() {
        String b;
        String ch;
        int uid;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        synchronized (this) {
            if (!joined) return 0;
            joined = false;
            session++;
            b = base;
            ch = channel;
            uid = localUid;
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAtMs) / 1000);
            stats.users = lastUsers;
        }
        stopAudioMixing();
        worker.execute(() -> {
            remoteBroadcasters.clear();
            StubHttp.post(b, "rtm/voice", voiceBody(ch, uid, null, true));
            emit(h -> h.onLeaveChannel(stats));
        });
        return 0;
    }

    /** Keeps the token (the stand-in never expires tokens). */
    public synchronized int renewToken(String token) {
        this.token = token;
        return 0;
    }

    // ================= local and remote audio =================

    public int muteLocalAudioStream(boolean muted) {
        synchronized (this) {
            localMuted = muted;
        }
        updateVoice();
        return 0;
    }

    /** 0..400; 0 counts as muted for the hub and the volume indication. */
    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (this) {
            recordingVolume = volume;
        }
        updateVoice();
        return 0;
    }

    /** 0..400; kept only. */
    public synchronized int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        playbackVolume = volume;
        return 0;
    }

    /** 0..100; kept only. */
    public synchronized int adjustUserPlaybackSignalVolume(int uid, int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        userPlaybackVolumes.put(uid, volume);
        return 0;
    }

    /** A muted remote user is left out of the volume indication. */
    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) mutedRemotes.add(uid);
        else mutedRemotes.remove(uid);
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemotesMuted = muted;
        return 0;
    }

    /** interval ms (≤ 0 turns it off; at least 50); smooth and reportVad are ignored. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIntervalMs = interval <= 0 ? 0 : Math.max(50, interval);
        return 0;
    }

    // ================= audio mixing =================

    /**
     * Starts "playing" a file: 0, or -2 for an empty path or a cycle that is neither ≥ 1 nor -1
     * (forever). onAudioMixingStateChanged(710, 720) follows, or (714, 701) when the file cannot be
     * opened. loopback and replace are ignored.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null || filePath.isEmpty() || (cycle < 1 && cycle != -1)) return -Constants.ERR_INVALID_ARGUMENT;
        int gen;
        synchronized (mixLock) {
            gen = ++mixGen;
            mixTimer++;
            mixState = MIX_PREPARING;
            mixDuration = 0;
            mixLoopsLeft = cycle;
            mixBase = 0;
        }
        media.execute(() -> {
            boolean readable = canOpen(filePath);
            int duration = readable ? readDuration(filePath) : 0;
            StubHttp.main(() -> prepared(gen, readable, duration));
        });
        return 0;
    }

    private void prepared(int gen, boolean readable, int duration) {
        int report = 0;
        int reason = 0;
        synchronized (mixLock) {
            if (gen != mixGen) return;
            if (!readable) {
                mixState = MIX_IDLE;
                report = Constants.AUDIO_MIXING_STATE_FAILED;
                reason = Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN;
            } else {
                mixDuration = duration;
                if (mixState == MIX_PREPARING) {
                    mixState = Constants.AUDIO_MIXING_STATE_PLAYING;
                    mixBase = 0;
                    mixStart = clock();
                    report = Constants.AUDIO_MIXING_STATE_PLAYING;
                    reason = Constants.AUDIO_MIXING_REASON_STARTED_BY_USER;
                }
                if (mixState == Constants.AUDIO_MIXING_STATE_PLAYING) scheduleEnd();
            }
        }
        if (report != 0) mixingChanged(report, reason);
    }

    public int pauseAudioMixing() {
        synchronized (mixLock) {
            if (mixState == Constants.AUDIO_MIXING_STATE_PLAYING) {
                mixBase = position();
            } else if (mixState == MIX_PREPARING) {
                mixBase = 0;
            } else {
                return -Constants.ERR_NOT_READY;
            }
            mixState = Constants.AUDIO_MIXING_STATE_PAUSED;
            mixTimer++;
        }
        mixingChanged(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER);
        return 0;
    }

    public int resumeAudioMixing() {
        synchronized (mixLock) {
            if (mixState != Constants.AUDIO_MIXING_STATE_PAUSED) return -Constants.ERR_NOT_READY;
            mixState = Constants.AUDIO_MIXING_STATE_PLAYING;
            mixStart = clock();
            mixTimer++;
            scheduleEnd();
        }
        mixingChanged(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER);
        return 0;
    }

    /** Stops; (713, 724) follows when something was playing, paused or starting. */
    public int stopAudioMixing() {
        synchronized (mixLock) {
            if (mixState == MIX_IDLE || mixState == Constants.AUDIO_MIXING_STATE_STOPPED) return 0;
            mixGen++;
            mixTimer++;
            mixState = Constants.AUDIO_MIXING_STATE_STOPPED;
        }
        mixingChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        return 0;
    }

    /** 0..100; kept only. */
    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        synchronized (mixLock) {
            mixVolume = volume;
        }
        return 0;
    }

    /** ms of the current file (0 when unknown or nothing is loaded). */
    public int getAudioMixingDuration() {
        synchronized (mixLock) {
            return isLoaded() ? mixDuration : 0;
        }
    }

    /** ms into the current file (0 when nothing is loaded). */
    public int getAudioMixingCurrentPosition() {
        synchronized (mixLock) {
            if (mixState == Constants.AUDIO_MIXING_STATE_PLAYING) return (int) position();
            if (mixState == Constants.AUDIO_MIXING_STATE_PAUSED) return (int) mixBase;
            return 0;
        }
    }

    public int setAudioMixingPosition(int pos) {
        synchronized (mixLock) {
            if (mixState != Constants.AUDIO_MIXING_STATE_PLAYING && mixState != Constants.AUDIO_MIXING_STATE_PAUSED) {
                return -Constants.ERR_NOT_READY;
            }
            mixBase = Math.max(0, mixDuration > 0 ? Math.min(pos, mixDuration) : pos);
            if (mixState == Constants.AUDIO_MIXING_STATE_PLAYING) {
                mixStart = clock();
                mixTimer++;
                scheduleEnd();
            }
        }
        return 0;
    }

    // ---- mixing internals (callers hold mixLock) ----

    private boolean isLoaded() {
        return mixState == MIX_PREPARING || mixState == Constants.AUDIO_MIXING_STATE_PLAYING
                || mixState == Constants.AUDIO_MIXING_STATE_PAUSED;
    }

    private long position() {
        long p = mixBase + Math.max(0, clock() - mixStart);
        return mixDuration > 0 ? Math.min(p, mixDuration) : p;
    }

    private void scheduleEnd() {
        if (mixDuration <= 0) return;
        int gen = mixGen;
        int timer = mixTimer;
        long delay = mixDuration - position();
        Runnable end = () -> loopEnded(gen, timer);
        if (!StubHttp.mainDelayed(end, delay) && !worker.isShutdown()) {
            worker.schedule(end, Math.max(0, delay), TimeUnit.MILLISECONDS);
        }
    }

    private void loopEnded(int gen, int timer) {
        boolean again;
        synchronized (mixLock) {
            if (gen != mixGen || timer != mixTimer || mixState != Constants.AUDIO_MIXING_STATE_PLAYING) return;
            again = mixLoopsLeft == -1 || mixLoopsLeft > 1;
            if (again) {
                if (mixLoopsLeft > 1) mixLoopsLeft--;
                mixBase = 0;
                mixStart = clock();
                mixTimer++;
                scheduleEnd();
            } else {
                mixState = Constants.AUDIO_MIXING_STATE_STOPPED;
                mixGen++;
            }
        }
        if (again) {
            mixingChanged(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_START_NEW_LOOP);
        } else {
            mixingChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
            emit(IRtcEngineEventHandler::onAudioMixingFinished);
        }
    }

    private void mixingChanged(int state, int reason) {
        emit(h -> h.onAudioMixingStateChanged(state, reason));
    }

    private static long clock() {
        return StubHttp.hasMainLooper() ? SystemClock.uptimeMillis() : System.nanoTime() / 1_000_000L;
    }

    private static boolean canOpen(String path) {
        if (path.contains("://") || path.startsWith("/assets/")) return true;
        return new File(path).isFile();
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever r = null;
        try {
            r = new MediaMetadataRetriever();
            if (path.startsWith("http://") || path.startsWith("https://")) r.setDataSource(path, new HashMap<>());
            else r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : (int) Long.parseLong(d.trim());
        } catch (Throwable t) {
            return 0;
        } finally {
            if (r != null) {
                try {
                    r.release();
                } catch (Throwable ignored) {
                    // nothing to free in a stand-in
                }
            }
        }
    }

    // ================= voice state on the hub =================

    private synchronized int effectiveRole() {
        if (role != -1) return role;
        return channelProfile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                ? Constants.CLIENT_ROLE_AUDIENCE : Constants.CLIENT_ROLE_BROADCASTER;
    }

    /** Broadcaster, not muted and not at recording volume 0. */
    private synchronized boolean localPublishing() {
        return effectiveRole() == Constants.CLIENT_ROLE_BROADCASTER && !localMuted && recordingVolume > 0;
    }

    private synchronized boolean isSession(int s) {
        return !destroyed && joined && s == session;
    }

    /** Sends the current role and mute state when in a channel. */
    private void updateVoice() {
        String b;
        String ch;
        int uid;
        int s;
        synchronized (this) {
            if (!joined) return;
            b = base;
            ch = channel;
            uid = localUid;
            s = session;
        }
        worker.execute(() -> {
            if (isSession(s)) postVoice(b, ch, uid, false);
        });
    }

    private StubHttp.Result postVoice(String b, String ch, int uid, boolean left) {
        JsonObject body;
        synchronized (this) {
            body = voiceBody(ch, uid, effectiveRole() == Constants.CLIENT_ROLE_BROADCASTER ? "broadcaster" : "audience", left);
            if (!left) body.addProperty("muted", localMuted || recordingVolume == 0);
        }
        StubHttp.Result r = StubHttp.post(b, "rtm/voice", body);
        if (r.code == StubHttp.NOT_LOGGED_IN) {
            StubHttp.post(b, "rtm/login", StubHttp.body("uid", Integer.toUnsignedString(uid)));
            r = StubHttp.post(b, "rtm/voice", body);
        }
        return r;
    }

    private static JsonObject voiceBody(String ch, int uid, String role, boolean left) {
        JsonObject o = StubHttp.body("channel", ch, "uid", Integer.toUnsignedString(uid));
        if (left) o.addProperty("left", true);
        else if (role != null) o.addProperty("role", role);
        return o;
    }

    /** One poll of GET rtm/voice: member events and (when enabled) the volume indication. Worker thread. */
    private void poll(int s) {
        String b;
        String ch;
        int uid;
        int interval;
        synchronized (this) {
            if (!isSession(s)) return;
            b = base;
            ch = channel;
            uid = localUid;
            interval = volumeIntervalMs;
        }
        if (b == null || !b.equals(StubHttp.base())) return; // another server now: stop quietly
        Map<String, String> q = new LinkedHashMap<>();
        q.put("channel", ch);
        StubHttp.Result r = StubHttp.get(b, "rtm/voice", q, 10_000);
        if (r.ok() && isSession(s)) handleVoice(s, uid, r.data, interval > 0);
        if (isSession(s) && !worker.isShutdown()) {
            worker.schedule(() -> poll(s), interval > 0 ? interval : MEMBERS_POLL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void handleVoice(int s, int localUid, JsonObject data, boolean reportVolume) {
        List<Runnable> events = new ArrayList<>();
        Map<Integer, Boolean> now = new LinkedHashMap<>();
        Set<Integer> audience = new HashSet<>();
        int users = 0;
        for (JsonElement e : StubHttp.arr(data, "members")) {
            if (!e.isJsonObject()) continue;
            JsonObject m = e.getAsJsonObject();
            users++;
            Integer uid = parseUid(StubHttp.str(m, "uid"));
            if (uid == null || uid == localUid) continue;
            if ("broadcaster".equals(StubHttp.str(m, "role"))) now.put(uid, StubHttp.bool(m, "muted", false));
            else audience.add(uid);
        }
        synchronized (this) {
            lastUsers = users;
        }
        int elapsed = (int) (System.currentTimeMillis() - joinedAtMs);
        for (Map.Entry<Integer, Boolean> e : now.entrySet()) {
            int uid = e.getKey();
            boolean muted = e.getValue();
            Boolean before = remoteBroadcasters.get(uid);
            if (before == null) {
                events.add(() -> handlerCall(h -> h.onUserJoined(uid, elapsed)));
                if (muted) events.add(() -> handlerCall(h -> h.onUserMuteAudio(uid, true)));
            } else if (before != muted) {
                events.add(() -> handlerCall(h -> h.onUserMuteAudio(uid, muted)));
            }
        }
        for (Integer uid : new ArrayList<>(remoteBroadcasters.keySet())) {
            if (now.containsKey(uid)) continue;
            int reason = audience.contains(uid) ? Constants.USER_OFFLINE_BECOME_AUDIENCE : Constants.USER_OFFLINE_QUIT;
            events.add(() -> handlerCall(h -> h.onUserOffline(uid, reason)));
        }
        remoteBroadcasters.clear();
        remoteBroadcasters.putAll(now);

        if (reportVolume) {
            List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
            String ch;
            synchronized (this) {
                ch = channel;
                if (localPublishing()) {
                    int v = Math.max(4, Math.min(255, SPEAKING_VOLUME * recordingVolume / 100));
                    speakers.add(new IRtcEngineEventHandler.AudioVolumeInfo(0, v, 1, ch));
                }
                for (JsonElement e : StubHttp.arr(data, "speakers")) {
                    Integer uid = parseUid(e.isJsonNull() ? null : e.getAsString());
                    if (uid == null || uid == localUid || allRemotesMuted || mutedRemotes.contains(uid)) continue;
                    speakers.add(new IRtcEngineEventHandler.AudioVolumeInfo(uid, SPEAKING_VOLUME, 1, ch));
                }
            }
            int total = 0;
            for (IRtcEngineEventHandler.AudioVolumeInfo i : speakers) total = Math.max(total, i.volume);
            IRtcEngineEventHandler.AudioVolumeInfo[] array = speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]);
            int totalVolume = total;
            events.add(() -> handlerCall(h -> h.onAudioVolumeIndication(array, totalVolume)));
        }
        if (!events.isEmpty()) {
            StubHttp.main(() -> {
                if (!isSession(s)) return;
                for (Runnable r : events) r.run();
            });
        }
    }

    private static Integer parseUid(String s) {
        if (s == null) return null;
        try {
            return (int) Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ================= events =================

    private interface Event {
        void fire(IRtcEngineEventHandler h);
    }

    private void handlerCall(Event e) {
        IRtcEngineEventHandler h = handler;
        if (h != null) e.fire(h);
    }

    /** On the main thread. */
    private void emit(Event e) {
        StubHttp.main(() -> handlerCall(e));
    }

    /** On the main thread, unless the channel session has ended by then. */
    private void emit(int s, Event e) {
        StubHttp.main(() -> {
            if (isSession(s)) handlerCall(e);
        });
    }
}
