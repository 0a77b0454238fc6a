/*
 * Stand-in for the Luban image compressor (top.zibin.luban), which no registry serves: the members that the app
 * calls, compressing for real with android.graphics.Bitmap. A file of at most ignoreBy KB is handed back as it is;
 * a bigger one is decoded with its longer side brought to 1280 px or less and written as a JPEG of quality 60 into
 * the cache dir. The work runs on a background thread; the listener hears onStart and then onSuccess or onError on
 * the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    static File compress(Context context, File file, int ignoreByKb) throws IOException {
        if (!file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        if (file.length() <= ignoreByKb * 1024L) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IOException("not an image: " + file);
        }
        // Halving stops once the longer side is 1280 px or less, so 4000 px takes a sample of 4
        // and decodes to 1000 px. No EXIF orientation is applied to the result, unlike the public
        // Luban, which rotates JPEGs by their tag.
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        // Output goes to a "luban" folder in the cache dir, whereas the public Luban writes to
        // "luban_disk_cache" by default.
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = File.createTempFile("luban_", ".jpg", dir);
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreBy = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreBy = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final Context context = this.context;
            final File file = this.file;
            final int ignoreBy = this.ignoreBy;
            final OnCompressListener listener = this.listener;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(context, file, ignoreBy);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "luban").start();
        }
    }
}
