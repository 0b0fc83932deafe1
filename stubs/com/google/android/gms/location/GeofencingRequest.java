// Stand-in for Play services' GeofencingRequest and its Builder: geofences plus an initial-trigger mask.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {
    public final List<Object> geofences = new ArrayList<>();
    public int initialTrigger;

    public static final class Builder {
        private final GeofencingRequest request = new GeofencingRequest();

        public Builder addGeofences(List<?> list) { request.geofences.addAll(list); return this; }

        public Builder setInitialTrigger(int initialTrigger) { request.initialTrigger = initialTrigger; return this; }

        /**
         * An empty request builds here; Play services throws IllegalArgumentException for it.
         */
        public GeofencingRequest build() { return request; }
    }
}
