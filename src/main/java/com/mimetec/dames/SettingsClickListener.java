package com.mimetec.dames;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

/**
 * Switches to the settings screen, passing the current type as an extra,
 * and finishes this Activity.
 */
final class SettingsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.dialogOpen = false;
        if (MainActivity.waitLayout != null)
            MainActivity.waitLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        MenuActions.dismissDialog();
        Intent intent = new Intent(MenuActions.activity, SetActivity.class);
        intent.putExtra("type", MainActivity.typeIndex);
        MenuActions.activity.startActivity(intent);
        MenuActions.activity.finish();
    }
}
