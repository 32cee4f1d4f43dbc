/*
 * Stand-in for the device's media extractor: Robolectric's MediaExtractor shadow, which refuses a
 * file that none of its extractors recognises (no track registered for it), as a device's
 * setDataSource does with an IOException. Without it any file, a text file too, opens with no
 * tracks.
 */
package com.talridex.stubs;

import android.media.MediaExtractor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

@Implements(value = MediaExtractor.class, isInAndroidSdk = false)
public class ShadowDeviceMediaExtractor extends ShadowMediaExtractor {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        if (getTrackCount() == 0)
            ShadowDeviceMediaExtractor.<RuntimeException>raise(new IOException("Failed to instantiate extractor."));
    }

    /** Throws the IOException that MediaExtractor.setDataSource declares, past the shadow's signature. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable e) throws T {
        throw (T) e;
    }
}
