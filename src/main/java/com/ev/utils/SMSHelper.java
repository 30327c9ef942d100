/*
 * Sends a text SMS through the default SmsManager, using the multipart call whenever the text
 * divides into at least one part.
 */
package com.ev.utils;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class SMSHelper {

    public static void sendTextSMS(String text, String toNumber, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SmsManager sm = SmsManager.getDefault();
        ArrayList<String> parts = sm.divideMessage(text);

        // Only spaces are removed, so "+370 600 12345" becomes "+37060012345". Other separators
        // such as dashes stay.
        toNumber = toNumber.replace(" ", "");

        if (parts.size() > 0) {
            // Each intent list holds just the one given intent, whatever the number of parts. The
            // single-part call is used only when divideMessage returns no parts.
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            sentIntents.add(sentIntent);
            ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
            deliveryIntents.add(deliveryIntent);
            sm.sendMultipartTextMessage(toNumber, null, parts, sentIntents, deliveryIntents);
        } else {
            sm.sendTextMessage(toNumber, null, text, sentIntent, deliveryIntent);
        }

    }

}
