/*
 * Keeps one shared Toast built by init from the toast layout and reuses it for every message,
 * changing only its text view and duration. init must run first, because every other method
 * dereferences the static toast.
 */
package com.caltetra.qfq.utils.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;

public class ToastUtil {

    /**
     * Built on the application context, so it can outlive any Activity passed to init.
     */
    private static Toast toast;

    public static void init(Context context) {
        toast = new Toast(context.getApplicationContext());
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View resource = inflate.inflate(R.layout.toast, null);
        TextView tv = (TextView) resource.findViewById(R.id.text);
        tv.setText("");
        toast.setView(resource);
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        // Defaults to LENGTH_SHORT; each later makeText call overrides this.
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeText(text, duration);
    }

    public static Toast makeText(CharSequence text, int duration) {
        // Reusing one Toast means a new message replaces the text of a toast that is still
        // showing, rather than queuing a second toast.
        TextView tv = (TextView) toast.getView().findViewById(R.id.text);
        tv.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static void showTextShort(CharSequence text) {
        makeText(text, Toast.LENGTH_SHORT).show();
    }

    public static void showTextLong(CharSequence text) {
        makeText(text, Toast.LENGTH_LONG).show();
    }
}
