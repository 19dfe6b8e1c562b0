/*
 * Takes entries one at a time from the activity's systemMessages list, on each timer tick, and
 * turns each recognised entry into styled text posted to mhandler. It handles three entry types: a
 * plain announcement, a user level-up and an anchor level-up, each tagged in the message Bundle
 * under "type". The task proceeds only while isResumedFlag is set and systemNoticeShowing is
 * clear, so the activity must reset that flag once a notice ends before the next one can go out.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.TimerTask;

/**
 * Timer task that shows at most one queued announcement per run, taken from systemMessages and
 * sent to mhandler as code 31. systemNoticeShowing is its busy flag; this class only sets it.
 */
class AnnouncementTask extends TimerTask {
    final LiveActivity activity;
    AnnouncementTask(LiveActivity activity) { this.activity = activity; }

    public void run() {
        // All three checks must pass; otherwise the run does nothing and the queue is left as it
        // is, so entries wait while the activity is paused.
        if (activity.systemMessages.size() > 0 && !activity.systemNoticeShowing && activity.isResumedFlag) {
            activity.systemNoticeShowing = true;
            ChatInfo chatInfo = activity.systemMessages.get(0);
            String type = chatInfo.getType();
            // getType() must be non-null, because equals is called on it directly.
            if (type.equals("sysAnnouncement")) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The content is parsed as HTML inside the font tag, so any markup it carries is
                // rendered rather than shown as literal text.
                builder.append(Html.fromHtml("<font color='#ffc209'>" + chatInfo.getContent() + "</font>"));
                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "sysAnnouncement");
                msg.what = 31;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            } else if (type.equals("richerLevelAllRoom")) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("恭喜");
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getNickName()
                        + "</font>"));
                builder.append("升级到");

                // The two letters serve only as anchors: the image span covers indices 0 to 2 and
                // draws the level icon in their place.
                SpannableString verifiedIcon = new SpannableString("fh");
                verifiedIcon.setSpan(new CenteredImageSpan(activity,
                                LiveHelper.getFhResId(chatInfo.getNewLevel() + "")), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(verifiedIcon);

                Message msg = new Message();
                Bundle bdl = new Bundle();
                // The Bundle tag here is "richerUp", not the queue's type name, so the handler has
                // to match on that tag.
                bdl.putString("type", "richerUp");
                msg.what = 31;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            } else if (type.equals("anchorLevelAllRoom")) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("恭喜主播");
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getNickName()
                        + "</font>"));
                builder.append("升级到");

                SpannableString verifiedIcon = new SpannableString("al");
                verifiedIcon.setSpan(
                        new CenteredImageSpan(activity, LiveHelper.getZbResId(chatInfo
                                .getNewLevel() + "")), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(verifiedIcon);

                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "anchorLevelAllRoom");
                msg.what = 31;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            }

            // The head is removed after dispatch whatever its type, so an entry of any other type
            // is dropped without a message.
            activity.systemMessages.remove(0);
        }
    }
}
