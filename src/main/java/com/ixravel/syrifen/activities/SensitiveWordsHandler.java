/*
 * Saves a downloaded sensitive-word list together with its version, which ForbidWordsHandler
 * compares against to skip later downloads. A failure requests the same url and version again.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

class SensitiveWordsHandler extends TextHttpResponseHandler {

    final MainActivity activity;
    final String version;
    final String url;

    SensitiveWordsHandler(MainActivity a, String v, String u) {
        activity = a;
        version = v;
        url = u;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.loadSensitiveKeywords(url, version);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String[] sensitiveKeywords = responseString.split("=1\r\n");
        // The set collapses duplicate words.
        Set<String> ks = new HashSet<>();
        for (int i = 0; i < sensitiveKeywords.length; i++) {
            ks.add(sensitiveKeywords[i]);
        }
        // A fresh editor is taken from userPrefs and left in activity.prefsEditor, where the other
        // handlers also write.
        activity.prefsEditor = activity.userPrefs.edit();
        activity.prefsEditor.putStringSet("sensitive", ks);
        // Storing the version and the words in one commit keeps them matched for the next version
        // check.
        activity.prefsEditor.putString("version", version);
        activity.prefsEditor.commit();
    }
}
