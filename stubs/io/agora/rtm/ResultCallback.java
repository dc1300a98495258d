// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: a call's result.
package io.agora.rtm;

/** The result of an asynchronous call; the stand-in delivers it on the main thread. */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
