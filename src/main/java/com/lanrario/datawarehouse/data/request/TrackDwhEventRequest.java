/*
 * A Gson request body: one batch holds a list of DwhEventItem, each carrying an event's name,
 * times, session and loop ids, user id, user properties and its own attributes. Callers fill it
 * only through setters; with no getters, Gson reads the fields directly.
 */
package com.lanrario.datawarehouse.data.request;

import java.util.List;
import java.util.Map;

/**
 * Body of one batch upload, serialised by Gson as {"events": [ {...}, ... ]}. Null fields are left
 * out of the JSON.
 */
public class TrackDwhEventRequest {

    private List<DwhEventItem> events;

    public void setEvents(List<DwhEventItem> events) {
        this.events = events;
    }

    /**
     * One event of the batch. at is when the event was recorded, uploadTime when the batch was
     * built.
     */
    public static class DwhEventItem {
        private String userId;
        /**
         * String values only, so every user property is sent as JSON text.
         */
        private Map<String, String> userProperties;
        /**
         * at, uploadTime and loopId are primitives, so an unset value is sent as 0 rather than
         * left out.
         */
        private long at;
        private String eventName;
        private long uploadTime;
        private String appId;
        private String logSource;
        private String dataVersion;
        private String sessionId;
        private int loopId;
        /**
         * Values are written by their runtime type, so nested maps and lists become JSON objects
         * and arrays.
         */
        private Map<String, Object> attributes;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserProperties(Map<String, String> userProperties) {
            this.userProperties = userProperties;
        }

        public void setAt(long at) {
            this.at = at;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setLogSource(String logSource) {
            this.logSource = logSource;
        }

        public void setDataVersion(String dataVersion) {
            this.dataVersion = dataVersion;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setLoopId(int loopId) {
            this.loopId = loopId;
        }

        public void setAttributes(Map<String, Object> attributes) {
            this.attributes = attributes;
        }
    }
}
