package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the outside ShapeLoadingDialog library, which no registry here serves: a plain
 * dialog that shows the loading text. Only the members WaitCounter and its host call.
 */
public class ShapeLoadingDialog {
    private final Dialog _dialog;
    private final TextView _text;

    public ShapeLoadingDialog(Context context) {
        _dialog = new Dialog(context);
        // Text only here, unlike the library's dialog, which also animates shapes.
        _text = new TextView(context);
        _text.setPadding(40, 40, 40, 40);
        _dialog.setContentView(_text);
    }

    public Dialog getDialog() {
        return _dialog;
    }

    public void setLoadingText(CharSequence text) {
        _text.setText(text);
    }

    public void show() {
        _dialog.show();
    }

    public void dismiss() {
        _dialog.dismiss();
    }
}
