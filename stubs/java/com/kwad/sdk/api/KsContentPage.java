// Stands in for the Kuaishou SDK (com.kwad.sdk), which is not served: a content feed page shown as a fragment.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();
}
