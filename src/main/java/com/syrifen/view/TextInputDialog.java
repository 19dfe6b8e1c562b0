/*
 * Shows a dialog inflated from text_input_dialog and exposes the text typed into it. One click
 * listener serves both the confirm and the cancel button. The views are looked up in the
 * constructor, so the getters and setters can be used at any time after construction.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixravel.syrifen.R;

public class TextInputDialog extends Dialog {
    private Context context;

    private View contentView;

    private Button confirmButton;
    private Button cancelButton;

    private EditText inputText;
    public TextInputDialog(Context context) {
        super(context, R.style.NoTitleVirticalCenterEnterExitDialog);

        this.context = context;

        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added full size, so findViewById finds
        // the buttons and field in the dialog's window only after addContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.text_input_dialog, null);
        addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        confirmButton = (Button)findViewById(R.id.confirm_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        inputText = (EditText)findViewById(R.id.input_text);
    }

    public String getInputText() {
        return inputText.getText().toString();
    }

    /**
     * Both buttons share one listener, which tells them apart by view id (confirm_button or
     * cancel_button).
     */
    public void setButtonListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Empties the field but leaves the dialog showing.
     */
    public void clearInput() {
        inputText.setText("");
    }
}
