// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: send options.
package io.agora.rtm;

/** Send options; the stand-in ignores them (the hub keeps no offline or historical messages). */
public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
