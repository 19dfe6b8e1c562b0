/*
 * Once the gift bitmap has loaded, fills the reward TextView with three styled lines: the winner's
 * nickname, the gift image with gift name and multiple, and the prize amount. Yellow color and a
 * larger size mark the variable parts. setText on the first line replaces earlier content, and the
 * other two lines are appended after line breaks.
 */
package com.ixravel.syrifen.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.notify.LuckyGift;
import com.ixravel.syrifen.tools.image.AbstractImageLoadListener;

class LuckyGiftSpanCallback
        extends AbstractImageLoadListener {
    final ChatController controller;
    final LuckyGift gift;

    LuckyGiftSpanCallback(ChatController parent, LuckyGift giftReward) {
        this.controller = parent;
        this.gift = giftReward;
    }

    @Override
    public void onBitmapLoaded(Bitmap resource) {
        TextView defaultView = (TextView)this.controller.getActivity().findViewById(R.id.tv_lucky_gift_reward);
        String tempStr = "恭喜" + this.gift.getNickName();
        SpannableString temp = new SpannableString(tempStr);
        // Offset 2 skips the two-character lead-in so only the nickname is styled; flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        temp.setSpan(new ForegroundColorSpan(Color.YELLOW), 2, tempStr.length(), 33);
        temp.setSpan(new RelativeSizeSpan(1.1F), 2, tempStr.length(), 33);
        defaultView.setText(temp);

        tempStr = "获得了[smile]" + this.gift.getGiftName() + this.gift.getMultiple() + "倍";
        temp = new SpannableString(tempStr);

        // replace the "[smile]" placeholder with the gift image
        ImageSpan mImageSpan = new ImageSpan(resource, 1);
        // Indexes 3 to 10 cover exactly the seven characters of "[smile]" after the
        // three-character lead-in; 1 passed above is ALIGN_BASELINE and flag 17 is
        // SPAN_INCLUSIVE_EXCLUSIVE.
        temp.setSpan(mImageSpan, 3, 10, 17);

        // Styles the multiple, which ends one character before the last: e.g. multiple "10" in a
        // 20-character string spans indexes 17 to 19.
        temp.setSpan(new ForegroundColorSpan(Color.YELLOW), tempStr.length() - this.gift.getMultiple().length() - 1, tempStr.length() - 1, 33);
        temp.setSpan(new RelativeSizeSpan(1.2F), tempStr.length() - this.gift.getMultiple().length() - 1, tempStr.length() - 1, 33);
        defaultView.append("\n    ");
        defaultView.append(temp);

        tempStr = "大奖" + this.gift.getPrice() + "聊币";
        temp = new SpannableString(tempStr);
        // Span 2 to length minus 2 covers just the price between the two-character lead-in and
        // two-character suffix; price 500 gives a 7-character string styled from 2 to 5.
        temp.setSpan(new ForegroundColorSpan(Color.YELLOW), 2, tempStr.length() - 2, 33);
        temp.setSpan(new RelativeSizeSpan(1.2F), 2, tempStr.length() - 2, 33);
        defaultView.append("\n   ");
        defaultView.append(temp);
    }
}
