/*
 * Handles a tap on a cell of an emoji grid page in ChatInputDialog: the "[delete]" cell deletes
 * backward in the message input, and any other cell inserts its emoji there as an image span. A
 * cell maps into emojiList through the page offset pageIndex * columns * rows plus position.
 * Before inserting, the tap is checked against the category's rule on the user's flags or level in
 * panel.activity. The resulting length is then checked against 30 for horn messages or the
 * per-user word limit from LiveHelper.
 */
package com.syrifen.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.EmojiResources;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatInputDialog panel;
    /**
     * Zero-based page shown by this grid. Example: with 7 columns and 3 rows, page 2, position 4
     * reads emojiList index 2*7*3+4 = 46.
     */
    final int pageIndex;
    final List emojiList;
    final String category;

    EmojiItemClickListener(ChatInputDialog panel, List emojiList,
                           int pageIndex, String category) {
        this.panel = panel;
        this.emojiList = emojiList;
        this.pageIndex = pageIndex;
        this.category = category;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The "[delete]" entry acts as backspace at the cursor; with the cursor at 0 nothing is
        // deleted.
        if (((String) emojiList.get(pageIndex * panel.columns
                * panel.rows + position)).equals("[delete]")) {
            int selection = panel.messageInput.getSelectionStart();
            if (selection > 0) {
                String text = panel.messageInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String subText = text.substring(0, selection);
                    // Emoji codes are bracketed text, so the text from the last "[" before the
                    // cursor is tested as a whole code. Example: "hi[smile]" with the cursor at 9
                    // gives lastChar 2 and pattern "[smile]"; if that is in emojiList, indices 2
                    // to 9 are deleted in one step.
                    int lastChar = subText.lastIndexOf("[");
                    if (lastChar != -1) {
                        String lastPattern = subText.substring(lastChar,
                                selection);
                        if (emojiList.contains(lastPattern)) {
                            Editable editable = panel.messageInput.getEditableText();
                            editable.delete(lastChar, selection);
                            return;
                        }
                    }
                    // Otherwise only the character before the cursor goes; subText.length() equals
                    // selection, so the range is selection-1 to selection.
                    Editable editable = panel.messageInput.getEditableText();
                    editable.delete(subText.length() - 1, selection);
                }
            }
            return;
        }
        // A VIP emoji tapped by a user who is not VIP opens the VIP dialog and inserts nothing.
        if (category.equals("vip") && panel.activity.isVip == false) {
            panel.liveHelper.createVipOrGuardDialog("vip", "", null);
            return;
        }

        // Guard emoji need the guard flag, and even then a toast refuses them while a horn message
        // is being composed (hornType not 0).
        if (category.equals("guard")) {
            if (panel.activity.isGuard == false) {
                panel.liveHelper.createVipOrGuardDialog("guard", LiveActivity.userId, null);
                return;
            } else if (panel.hornType != 0) {
                ToastHelper toast = new ToastHelper(panel.activity, "喇叭消息禁止使用守护表情");
                toast.show();
                return;
            }
        }

        // Richer emoji need rich_level at least expressionLevelLimit; otherwise a message dialog
        // names the required level and nothing is inserted.
        if (category.equals("richer") &&
                panel.activity.rich_level < LiveRoomState.richerConfig.expressionLevelLimit) {
            DialogFactory dialog = panel.liveHelper;
            String content = "富豪等级未达到" +
                    LiveRoomState.richerConfig.expressionLevelName +
                    "以上\n无法使用此表情";
            dialog.createMessageDialog(content);
            return;
        }

        String face = (String) emojiList.get(pageIndex * panel.columns
                * panel.rows + position);
        // The span covers the whole code string, so the text keeps the code while the bitmap is
        // shown in its place.
        Bitmap b = BitmapFactory.decodeResource(panel.activity.getResources(),
                EmojiResources.getInstance().getEmojiResId(face));
        CenteredImageSpan is = new CenteredImageSpan(panel.activity, b);
        SpannableString ss = new SpannableString(face);
        ss.setSpan(is, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The length counts the code's characters, not one per emoji. Example: 25 characters plus
        // "[smile]" (7) gives 32, which a horn message rejects because it is over 30.
        int messageLength = panel.messageInput.getText().length() +
                ss.length();

        if (panel.hornType != 0 && messageLength > 30) {
            ToastHelper toast = new ToastHelper(panel.activity, "喇叭消息字数不能超过30字");
            toast.show();
            return;
        }

        if (panel.hornType == 0) {
            int wordLimit = LiveHelper.getWordLimit(panel.activity.getCurrentUser());
            if (messageLength > wordLimit) {
                ToastHelper toast = new ToastHelper(
                        panel.activity,
                        "您当前的等级和特权，输入内容不能超过"+
                                wordLimit+"字");
                toast.show();
                return;
            }
        }
        // The span is appended at the end of the text, not at the cursor.
        panel.messageInput.append(ss);
    }
}
