/*
 * Stand-in for the yuyh image selector's picking screen: a plain Activity with no layout that runs the system
 * image picker (ACTION_GET_CONTENT, image/*), copies each picked image into the cache dir (at most maxNum, one
 * unless multiSelect) and finishes with RESULT_OK and their paths in the string list extra "result"; with
 * RESULT_CANCELED when nothing was picked.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ISListActivity extends Activity {
    public static final String INTENT_CONFIG = "config";
    public static final String INTENT_RESULT = "result";
    private static final int REQUEST_PICK = 1;

    private ISListConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            if (config.multiSelect) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int max = config.multiSelect ? Math.max(config.maxNum, 1) : 1;
            for (Uri uri : pickedUris(data)) {
                if (paths.size() >= max) {
                    break;
                }
                try {
                    // Each path names a copy in the cache dir, not the picked image's own file as
                    // in the library, which hands back the images' own paths; an image whose copy
                    // fails is left out without telling the caller.
                    paths.add(copyToCache(uri).getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private String typeOf(Uri uri) {
        try {
            return getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            // a provider that cannot tell the type still lets the file be read
            return null;
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(typeOf(uri));
        File dir = new File(getCacheDir(), "imgsel");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = File.createTempFile("img_", "." + (extension == null ? "jpg" : extension), dir);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
