/*
 * A Binder built with its interface descriptor; base for the callback stubs.
 */
package location;

import android.os.Binder;

public class ServiceStub extends Binder {
    public ServiceStub(String descriptor) {
        super(descriptor);
    }
}
