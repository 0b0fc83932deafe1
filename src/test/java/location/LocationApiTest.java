/*
 * Drives location binder callbacks, a result factory and client operations under Robolectric,
 * against the GoogleLocationManagerService field, whose recorded state the tests read. send
 * marshals a payload into a Parcel, transacts it straight into a callback binder and reads the
 * reply's exception back. Each callback settles a CompletionSource that the tests inspect: whether
 * it is complete, its result, or a StatusException whose code failure extracts. Operations reach
 * the service through a ServiceClient, and the feature list given to that client picks the call
 * path.
 */
package location;

import static org.junit.Assert.*;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.*;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.*;
import com.google.android.gms.location.internal.GoogleLocationManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import api.*;
import app.dispatch.CompletionSource;
import common.*;
import util.StatusCompletion.StatusException;

@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    /**
     * Counts completion and status callbacks, so a test can see which listener methods a callback
     * reached.
     */
    static final class Probe extends ServiceStub implements CompletionListener, StatusListener {
        int completes, statuses;
        Probe() { super("probe"); }
        public void onComplete() { completes++; }
        public void onStatus() { statuses++; }
    }

    /**
     * JUnit builds a new test instance for each test, so the service's recorded state starts fresh
     * each time.
     */
    private final GoogleLocationManagerService service = new GoogleLocationManagerService();

    private static boolean send(IBinder binder, int code, Parcelable payload, boolean trailing) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        if (payload != null) data.writeTypedObject(payload, 0);
        // The extra int after the payload lets a test check that a callback rejects trailing data.
        if (trailing) data.writeInt(7);
        boolean handled = binder.transact(code, data, reply, 0);
        reply.readException(); // what onTransact threw
        return handled;
    }

    private static int failure(CompletionSource<?> source) {
        // Casts the exception, so this throws instead of returning if the source did not fail with
        // a StatusException.
        return ((StatusException) source.exception).status.statusCode;
    }

    private ServiceClient client(zzo.Feature... features) {
        return new ServiceClient(new LocationService(service), List.of(features));
    }

    @Test
    public void fusedLocationCallback() throws Exception {
        Probe probe = new Probe();
        CompletionSource<Object> s0 = new CompletionSource<>(), s1 = new CompletionSource<>(), s3 = new CompletionSource<>();
        FusedLocationCallback t0 = new FusedLocationCallback(s0, probe, 0), t1 = new FusedLocationCallback(true, s1), t3 = new FusedLocationCallback(s3, probe, 3);
        FusedRequest ok = new FusedRequest(new Status(0));
        // Trailing data makes the transaction throw BadParcelableException, and s1 stays
        // incomplete.
        assertThrows(BadParcelableException.class, () -> send(t1, 1, ok, true));
        assertFalse(s1.complete);
        // Code 1 settles each source by status: t0 completes with null, t1 with true, and t3 fails
        // with status 8.
        assertTrue(send(t0, 1, ok, false) && send(t1, 1, ok, false) && send(t3, 1, new FusedRequest(new Status(8)), false));
        assertTrue(s0.complete && s0.result == null);
        assertEquals(true, s1.result);
        assertEquals(8, failure(s3));
        // Code 2 is handled with no payload, while code 3 is not handled, so its transact returns
        // false.
        assertTrue(send(t0, 2, null, false) && send(t1, 2, null, false) && send(t3, 2, null, false));
        assertFalse(send(t0, 3, null, false));
        // Across t0 and t3, code 2 reached the probe once as a completion and once as a status; t1
        // has no probe.
        assertEquals(List.of(1, 1), List.of(probe.completes, probe.statuses));
    }

    @Test
    public void settingsResultCallback() throws Exception {
        Bundle states = new Bundle();
        states.putBoolean("gpsUsable", true);
        CompletionSource<Object> ok = new CompletionSource<>(), bad = new CompletionSource<>();
        LocationSettingsResult good = new LocationSettingsResult(new Status(0), states);
        // A zero status completes the source with a LocationSettingsResponse that wraps the result
        // and its states bundle.
        assertTrue(send(new SettingsResultCallback(ok), 1, good, false));
        assertTrue(((LocationSettingsResponse) ok.result).result.states.getBoolean("gpsUsable"));
        SettingsResultCallback callback = new SettingsResultCallback(bad);
        // This callback does not handle code 2, and the source is left untouched.
        assertFalse(send(callback, 2, good, false));
        assertFalse(bad.complete);
        // A nonzero status fails the source with that code, even with null states.
        assertTrue(send(callback, 1, new LocationSettingsResult(new Status(6), null), false));
        assertEquals(6, failure(bad));
    }

    @Test
    public void settingsResultFactory() {
        Status status = new Status(16);
        // createResult wraps the given status in a LocationSettingsResult with no states.
        OperationResult result = new SettingsResultFactory(new ApiCallback() {}, new ClientHandle()).createResult(status);
        assertSame(status, result.getStatus());
        assertNull(((LocationSettingsResult) result).states);
    }

    @Test
    public void listenerOperation() {
        CompletionSource<Object> keyed = new CompletionSource<>(), keyless = new CompletionSource<>();
        ServiceClient client = client();
        // A holder with a key removes that listener from the service and completes with true. A
        // holder without a key does neither.
        new ListenerOperation(new ListenerHolder(new ListenerKey("updates")), 0).accept(client, keyed);
        new ListenerOperation(new ListenerHolder(null), 1).accept(client, keyless);
        assertEquals(List.of("updates"), service.removedListeners);
        assertEquals(true, keyed.result);
        assertFalse(keyless.complete);
    }

    @Test
    public void locationSetter() {
        Location location = new Location("gps");
        location.setLatitude(48.1);
        LocationSetter setter = new LocationSetter(location);
        CompletionSource<Void> replied = new CompletionSource<>(), legacy = new CompletionSource<>();
        service.statusCode = 13; // only the service's reply can fail the task
        // With feature zzh, the service's reply carries status 13, so the task fails, yet the
        // location is still stored.
        setter.accept(client(zzo.zzh), replied);
        assertEquals(13, failure(replied));
        assertEquals(48.1, service.location.getLatitude(), 0);
        service.location = null;
        // With no features, the task completes without error although statusCode is still 13, and
        // it stores the location again.
        setter.accept(client(), legacy);
        assertTrue(legacy.complete && legacy.exception == null);
        assertEquals(48.1, service.location.getLatitude(), 0);
        Location[] delivered = new Location[1];
        // deliverLocation hands the listener the same Location object.
        setter.deliverLocation((LocationListener) l -> delivered[0] = l);
        assertSame(location, delivered[0]);
    }

    @Test
    public void geofencingApiImpl() {
        ClientHandle handle = new ClientHandle();
        GeofencingApi api = new GeofencingApiImpl();
        PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("geofence"), PendingIntent.FLAG_IMMUTABLE);
        // All four add and remove overloads return an operation queued on the handle, in call
        // order, each of kind 2.
        List<PendingOperation> ops = List.of(api.addGeofences(handle, new GeofencingRequest.Builder().build(), intent),
                api.addGeofences(handle, List.of("home"), intent), api.removeGeofences(handle, intent), api.removeGeofences(handle, List.of("home")));
        assertEquals(ops, handle.operations);
        for (PendingOperation op : ops) assertEquals(2, ((ApiOperation) op).kind);
    }
}
