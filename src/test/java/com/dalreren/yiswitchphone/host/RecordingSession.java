package com.dalreren.yiswitchphone.host;

import android.content.pm.PackageInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host helper: Robolectric's installer session drops what is written to it; this one keeps each
 * written split's bytes by name (Robolectric's own checks, such as "stream still open" on commit, stay).
 */
@Implements(PackageInstaller.Session.class)
public class RecordingSession extends ShadowPackageInstaller.ShadowSession {
    public static final Map<String, byte[]> WRITTEN = new LinkedHashMap<>();

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offset, long length) throws IOException {
        OutputStream inner = super.openWrite(name, offset, length);
        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                WRITTEN.put(name, toByteArray());
                inner.close();
            }
        };
    }
}
