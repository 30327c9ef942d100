/*
 * Tracks, through a process-wide singleton, whether paid content is unlocked on this device for an
 * optional token. Unlocking writes a value derived from the Android ID plus the token to a private
 * app file. A check recomputes that value, compares it with the file and caches the result in
 * memory by token, with null as the key when no token is given. Every token shares the one file,
 * so unlocking under one token replaces what was written for another. It also has helpers to
 * relaunch an activity and get the app's launch intent.
 */
package com.ev.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * A class holding methods to manage paid content access.
 */
public class AccessManager {

    public static final String IAB1_LOCK_TAG = "zodz.iab.1";

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static AccessManager instance;

    /**
     * Cached check results, keyed by token. The overloads without a token use the null key, which
     * HashMap accepts.
     */
    private HashMap<String, Boolean> unlocked;

    private static final String UNLOCK_FILE = "stor.acs";

    protected AccessManager() {
        this.unlocked = new HashMap<String, Boolean>();
    }

    public static AccessManager getInstance() {
        if (instance == null) {
            instance = new AccessManager();
        }
        return instance;
    }

    /**
     * Generates a device-bound token from the Android ID and the optional secret token.
     */
    public String generateDeviceToken(Context context, String secretToken) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The settings lookup can return null. The literal keeps the derived value computable and
        // stable in that case.
        if (androidId == null) {
            androidId = "null";
        }
        if (secretToken != null) {
            androidId += secretToken;
        }
        return generateDeviceToken(androidId);
    }

    public String generateDeviceToken(String inputString) {
        // Multiplies the hash code by a fixed factor, letting int overflow wrap, and writes the
        // product in radix 9. The result can therefore start with "-". The same input always gives
        // the same string.
        return Integer.toString(inputString.hashCode() * 1235, 9);
    }

    /**
     * Checks whether this device is paid for.
     */
    public boolean isPaidContentUnlocked(Context context) {
        return isPaidContentUnlocked(context, null);
    }

    /**
     * Caching false means later checks for this token answer false without reading the file, until
     * unlockPaidContent sets it back to true. Returns whether the file was deleted.
     */
    public boolean removeUnlock(Context context, String secretToken) {
        unlocked.put(secretToken, false);
        return context.deleteFile(UNLOCK_FILE);
    }

    public boolean isPaidContentUnlocked(Context context, String secretToken) {
        // A cached answer, including false, takes priority over the file.
        if (this.unlocked.get(secretToken) != null) {
            return this.unlocked.get(secretToken);
        }

        String token = generateDeviceToken(context, secretToken);
        String localToken;

        FileInputStream fis = null;
        try {
            fis = context.openFileInput(UNLOCK_FILE);
            StringBuilder buffer = new StringBuilder();
            // Reads one byte at a time and casts each to char, which matches the ASCII digits and
            // sign written by unlockPaidContent.
            int b = fis.read();
            while (b != -1) {
                buffer.append((char) b);
                b = fis.read();
            }
            localToken = buffer.toString();
            unlocked.put(secretToken, localToken.equals(token));
            return unlocked.get(secretToken);
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // Reached only when the file was missing or could not be read. Nothing was cached in that
        // case, so the next call tries the file again.
        if (unlocked.containsKey(secretToken) && unlocked.get(secretToken)) {
            return true;
        }
        return false;
    }

    public void unlockPaidContent(Context context) {
        unlockPaidContent(context, null);
    }

    public void unlockPaidContent(Context context, String secretToken) {
        String token = generateDeviceToken(context, secretToken);
        // The cache is set before the write, so this process reports unlocked even if the write
        // fails, which is only logged.
        unlocked.put(secretToken, true);
        writeUnlockFileContents(context, token.getBytes());
    }

    public void writeUnlockFileContents(Context context, byte[] contents) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(UNLOCK_FILE, Context.MODE_PRIVATE);
            fos.write(contents);
        } catch (IOException ioe) {
            Log.e("accessManager", "Cannot write unlock file", ioe);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    public void restartActivity(Context context) {
        restartActivity(context, null);
    }

    public void restartActivity(Context context, Bundle extras) {
        // The target is the context's own class, so the context needs to be an Activity declared
        // in the manifest. CLEAR_TOP finishes any activities above an existing instance of it in
        // the task.
        Intent i = new Intent(context, context.getClass());
        i.setPackage(context.getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            i.putExtras(extras);
        }
        context.startActivity(i);
    }

    public Intent getAppLaunchIntent(Context context) {
        String pkg = context.getPackageName();
        // Returns null when the package has no launcher activity.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(pkg);
        return i;
    }
}
