package com.raltetix.news.shadows;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's legacy ImageDecoder shadow lacks the file-descriptor form that SDK 35 calls when an
 * ImageView is given a file Uri (the splash shows its cached images that way); it reads the file and decodes
 * its bytes as the byte-array form does.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFdImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        try (FileInputStream in = new FileInputStream(fd)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            return ImageDecoder_nCreateByteArray(data, 0, data.length, src);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
