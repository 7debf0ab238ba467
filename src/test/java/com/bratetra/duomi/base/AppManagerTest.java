/*
 * Checks, after a WeChat sign-in reaches the main screen, that the app as built is not debuggable
 * and logged nothing under the NoHttp tag.
 */
package com.bratetra.duomi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ApplicationInfo;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** What the app's start configures. */
public class AppManagerTest extends AppTestCase {

    @Test
    public void aReleaseBuildKeepsTheNetworkLoggerOff() {
        MainActivity main = login("小米", "union-1");
        // Waiting for a fragment and idling the looper lets start-up work run before the log is
        // read.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        idle();
        assertFalse("a release build", (main.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        assertEquals(0, ShadowLog.getLogsForTag("NoHttp").size());
    }
}
