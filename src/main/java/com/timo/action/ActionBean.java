package com.timo.action;

/**
 * A parsed action, e.g. {@code {"action":"voiceRoom","data":{"roomId":1,"seq":"a"}}}.
 */
public class ActionBean<T> {

    /**
     * The name the action is registered under in ActionUtils.
     */
    private String action;

    private T data;

    /**
     * Where the action was started from, e.g. "push". Given by the caller of
     * ActionUtils.doActionByJson, or else read from the JSON.
     */
    private String source;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
