/*
 * Bottom-anchored dialog for entering an invite code. It inflates its layout in onCreate, after
 * reading the default display so the content can be at least as wide as the screen. The caller
 * reads the entry with getInputText. The caller supplies the confirm action through
 * setConfirmListener. That listener is stored, so it reaches the button whether it is set before
 * or after the views exist. The soft keyboard is requested to stay visible whenever the dialog's
 * window has focus.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixravel.syrifen.R;

public class InviteCodeDialog extends Dialog {
    Context context;
    View contentView;
    EditText etInput;
    /**
     * Kept so that bindViews can attach a listener that was set before the button was inflated.
     */
    private View.OnClickListener confirmListener;
    Button btnConfirm;

    /**
     * Set in onCreate before initDialog, which needs it for the minimum width.
     */
    private Display display;

    public InviteCodeDialog(Context context) {
        super(context, R.style.lp_FullscreenDialog);
        this.context = context;
    }

    private void initDialog() {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.lp_invitecode, null);

        // 调整dialog背景大小
        contentView.setMinimumWidth(display.getWidth());

        Window window = InviteCodeDialog.this.getWindow();
        // Gravity LEFT | BOTTOM with x and y set to 0 pins the dialog to the bottom-left corner,
        // with no offset.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.lp_dialog_anim_share);

        bindViews();
        super.setContentView(contentView);
    }

    private void bindViews() {
        etInput = (EditText) contentView.findViewById(R.id.lp_etInput);
        btnConfirm = (Button) contentView.findViewById(R.id.lp_btnConfirm);
        // If no listener has been set yet, this passes null. A later setConfirmListener call
        // attaches the real one.
        btnConfirm.setOnClickListener(confirmListener);
        // Puts the cursor at the start of the field.
        etInput.setSelection(0);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Requires onCreate to have run, because etInput is null before then. It returns the field's
     * current text as typed.
     */
    public String getInputText() {
        return etInput.getText().toString();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        // Before creation, the button is null and only the field is stored; bindViews applies the
        // listener later.
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        initDialog();

    }
}
