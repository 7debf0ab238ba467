package com.velbeno.kuaishou.addfp.android.identifier;

import java.util.concurrent.Callable;

/**
 * Reads one device identifier from a source handed out by the Kuaishou DeviceInfoHolder.
 */
public class IdentifierReader {
    private final Callable<String> source;

    public IdentifierReader(Callable<String> source) {
        this.source = source;
    }

    /**
     * The identifier; when the source has none (no source, a null value, or it fails), "" if
     * orEmpty is set, else null.
     */
    public String read(boolean orEmpty) {
        String value = null;
        if (source != null) {
            try {
                value = source.call();
            } catch (Exception e) {
                value = null;
            }
        }
        return value == null && orEmpty ? "" : value;
    }
}
