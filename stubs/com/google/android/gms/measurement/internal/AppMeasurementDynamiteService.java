// Stand-in for the measurement service entry point; c is the runtime root.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
    public final I1.t0_2 c;
    public AppMeasurementDynamiteService(I1.t0_2 c) { this.c = c; }
}
