/*
 * A dialog using DialogTheme that shortens its title whenever its window focus changes. At that
 * point it reads the height of the top section. If that is taller than 76dp, the title becomes one
 * half of MainActivity.typeName, split at its first space.
 */
package com.mimetec.dames;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public final class InfoDialog extends Dialog {

    public static int pendingCount = 0;
    public static int lastCount = 0;

    Context context;

    public InfoDialog(final Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        final RelativeLayout top = (RelativeLayout) findViewById(R.id.top_section);
        if (top != null) {
            final int height = top.getHeight();
            // The 76 dip value is converted to pixels for the current display density, so at a
            // density of 2.0 the threshold is 152 px.
            final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, context.getResources().getDisplayMetrics());
            if (height > threshold) {
                final TextView title = (TextView) findViewById(R.id.title);
                final String iso = Locale.getDefault().getLanguage();
                if (iso != null) {
                    // These four languages keep the text after the first space and all others keep
                    // the text before it, so "A B" becomes "B" or "A".
                    if (iso.equals("pl") || iso.equals("pt") || iso.equals("es") || iso.equals("fr")) {
                        title.setText(MainActivity.typeName.substring(MainActivity.typeName.indexOf(" ") + 1));
                    } else {
                        title.setText(MainActivity.typeName.substring(0, MainActivity.typeName.indexOf(" ")));
                    }
                }
            }
        }
    }
}
