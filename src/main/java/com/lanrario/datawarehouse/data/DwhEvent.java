package com.lanrario.datawarehouse.data;

/**
 * One queued event row. attributes and commonProperty hold JSON text, parsed in trackDwhEvent into
 * a Map and a DwhUser.
 */
public class DwhEvent implements Comparable<DwhEvent>{

    /**
     * Null until the row is inserted. DwhEventDao then writes the generated row id back here.
     */
    private Long id;

    private String auth;

    private long at;

    private String eventName;

    private String attributes;

    private String commonProperty;

    private String sessionId;

    private int loopId;


    /**
     * The argument order matches columns 0 to 7, and readEntity relies on this when building
     * events from a cursor.
     */
    public DwhEvent(Long id, String auth, long at, String eventName, String attributes,
                    String commonProperty, String sessionId, int loopId) {
        this.id = id;
        this.auth = auth;
        this.at = at;
        this.eventName = eventName;
        this.attributes = attributes;
        this.commonProperty = commonProperty;
        this.sessionId = sessionId;
        this.loopId = loopId;
    }

    public DwhEvent() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public long getAt() {
        return at;
    }

    public void setAt(long at) {
        this.at = at;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getCommonProperty() {
        return commonProperty;
    }

    public void setCommonProperty(String commonProperty) {
        this.commonProperty = commonProperty;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int compareTo(DwhEvent dwhEvent) {
        return (int) (at - dwhEvent.getAt());
    }

    @Override
    public String toString() {
        return "DwhEvent{" +
                "id=" + id +
                ", auth='" + auth + '\'' +
                ", at=" + at +
                ", eventName='" + eventName + '\'' +
                ", attributes='" + attributes + '\'' +
                ", commonProperty='" + commonProperty + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }

    public int getLoopId() {
        return loopId;
    }

    public void setLoopId(int loopId) {
        this.loopId = loopId;
    }
}
