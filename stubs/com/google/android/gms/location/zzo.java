// Stand-in for Play services' location feature constants (zzo) and their Feature type.
package com.google.android.gms.location;

public final class zzo {
    // Services with this feature take a location together with a status callback (transaction 85).
    public static final Feature zzh = new Feature("set_mock_location_with_callback");

    public static final class Feature {
        public final String name;

        public Feature(String name) { this.name = name; }
    }
}
