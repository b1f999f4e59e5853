/*
 * Stand-in for Google Play services' analytics HitBuilders, used because the real
 * SDK is not available here. The builders only collect the fields into a map,
 * which Tracker.send() writes to the log.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    static class HitBuilder {

        final Map<String, String> fields = new LinkedHashMap<String, String>();

        HitBuilder(String hitType) {
            fields.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            super("event");
        }

        /** Sets the event category. */
        public EventBuilder setCategory(String category) {
            fields.put("&ec", category);
            return this;
        }

        /** Sets the event action. */
        public EventBuilder setAction(String action) {
            fields.put("&ea", action);
            return this;
        }

        /** Sets the event label. */
        public EventBuilder setLabel(String label) {
            fields.put("&el", label);
            return this;
        }
    }
}
