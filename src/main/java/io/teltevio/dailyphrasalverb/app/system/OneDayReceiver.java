/*
 * Receives the repeating daily broadcast that PhoneBootReceiver schedules. It hands the receiving
 * context to PhrasalsApplication.updatePhrasalVerbs.
 */
package io.teltevio.dailyphrasalverb.app.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.teltevio.dailyphrasalverb.app.PhrasalsApplication;

public class OneDayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PhrasalsApplication.updatePhrasalVerbs(context);
    }

}
