/*
 * Serves files from the app's assets through content URIs: the URI path, without its leading
 * slash, is opened as an asset file descriptor. A query returns a one-row cursor holding the last
 * path segment under "name". The MIME type is guessed from the URI's file name. Insert, update and
 * delete change nothing.
 */
package com.ev.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

public class AssetContentProvider extends ContentProvider {

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetManager mngr = getContext().getAssets();
        String path = uri.getPath();
        if (path == null) {
            throw new FileNotFoundException();
        }
        path = path.substring(1);
        AssetFileDescriptor afd = null;
        try {
            // A compressed asset cannot be opened as a descriptor. That raises
            // FileNotFoundException, which reaches the caller. Other IO errors are printed, and
            // null is returned.
            afd = mngr.openFd(path);
        } catch (FileNotFoundException fnfe) {
            throw fnfe;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return afd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor result = new MatrixCursor(new String[] { "name" });
        result.addRow(new Object[] { uri.getLastPathSegment() } );
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // The guess is based on the file extension and is null for an unknown one.
        return URLConnection.guessContentTypeFromName(uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // No setup is done here; the asset manager is fetched from the context on each request.
        return false;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
