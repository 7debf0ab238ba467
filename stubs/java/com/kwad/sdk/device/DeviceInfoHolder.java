// Stands in for the Kuaishou SDK (com.kwad.sdk), which is not served: where the SDK keeps the device identifiers it
// has gathered. Nothing gathers them here; each source reads the run's system property
// stub.kwad.device / stub.kwad.primary / stub.kwad.secondary / stub.kwad.tertiary / stub.kwad.quaternary
// and gives null when it is unset (read by the app's IdentifierReader).
package com.kwad.sdk.device;

import java.util.concurrent.Callable;

public class DeviceInfoHolder {
    private static final DeviceInfoHolder INSTANCE = new DeviceInfoHolder();

    public static DeviceInfoHolder getInstance() {
        return INSTANCE;
    }

    private static Callable<String> property(String name) {
        return () -> System.getProperty("stub.kwad." + name);
    }

    public Callable<String> getDeviceIdentifierSource() {
        return property("device");
    }

    public Callable<String> getPrimarySource() {
        return property("primary");
    }

    public Callable<String> getSecondarySource() {
        return property("secondary");
    }

    public Callable<String> getTertiarySource() {
        return property("tertiary");
    }

    public Callable<String> getQuaternarySource() {
        return property("quaternary");
    }
}
