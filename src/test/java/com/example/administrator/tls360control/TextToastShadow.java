package com.example.administrator.tls360control;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host adaptation: Robolectric's text toast has no view, but on the app's target SDK (28) it has
 * one, a LinearLayout holding the message TextView, which LoginActivity and LadybugControl resize.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The toast is made through ShadowToast first, so it is still recorded for showedToast and
        // getTextOfLatestToast. The added view is only a LinearLayout holding the message
        // TextView.
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
