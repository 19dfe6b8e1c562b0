/*
 * Turns emoticon codes in text into image spans: buildEmoticonText wraps the text in the static
 * spannable, then applyEmoticons finds a "[/"…"/]" code, looks up its drawable through
 * EmojiResources and covers it with a CenteredImageSpan, recursing on the rest of the text with an
 * offset. Because spannable and bitmap are static and shared, calls must not overlap.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class EmoticonSpans {
   
    static Bitmap bitmap  = null;
    
    public static SpannableString spannable  = null;

    public static ImageSpan createEmoticonSpan(Context context, String text) {
        ImageSpan imageSpan = null;
        int emojiId = EmojiResources.getInstance().getEmojiResId(text);
		// -1 means there is no resource for this code, so null comes back and the text stays
		// unchanged.
		if(emojiId != -1){
        	bitmap = BitmapFactory.decodeResource(context.getResources(), emojiId);
			imageSpan = new CenteredImageSpan(context, bitmap);
		}
        return imageSpan;
    }

    // Recursively replaces each "[/.../]" code in the text with an image span.
    public static void applyEmoticons(Context context, String text, int startPos) {
        if (text.contains("[/") && text.contains("/]")) {
            int ss = text.indexOf("[/");
            // ee points just past "/]"; for "hi[/a/]x" ss is 2 and ee is 7, giving the code
            // "[/a/]".
            int ee = text.indexOf("/]") + 2;
            ImageSpan span = null;
            try{
            	span = createEmoticonSpan(context, text.substring(ss, ee));
            }catch(Exception e){
            	// A failed lookup or decode is only logged; span stays null and the scan goes on.
            	e.printStackTrace();
            }
            if (span != null) {
                // startPos maps positions in the substring back to the full text passed to
                // buildEmoticonText.
                spannable.setSpan(span, ss + startPos, startPos + ee, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Scanning continues only when at least two characters follow the code; in "hi[/a/]x"
            // nothing more is scanned.
            if (ee < text.length() - 1)
                applyEmoticons(context, text.substring(ee), startPos + ee);
        }
    }
    

    public static SpannableString buildEmoticonText(Context context, String text) {
    	spannable = new SpannableString(text);
        applyEmoticons(context,text, 0);
        return spannable;
    }
}
