/*
 * Builds three in-game pop-ups: the end-of-match result, a short-lived card naming the current
 * game type and level, and the quit confirmation. Each works from static MainActivity state
 * instead of arguments. The result and quit paths raise MainActivity.dialogOpen at once, while the
 * info path raises it only when it will really show. The result and quit dialogs also reveal
 * MainActivity.waitLayout behind themselves, and a qualifying win raises
 * MenuActivity.unlockedLevel and saves it through FileStorage under a file chosen by game type.
 */
package com.mimetec.dames;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Holds only static helpers and no state of its own.
 */
public final class ResultDialogs {

    /**
     * Show a match result alert dialog.
     */
    public static void showResultDialog(final MainActivity activity, final boolean draw) {

        // Raised before the dialog exists and never lowered in this method; because the dialog is
        // not cancelable, only the button listeners wired below can close it.
        MainActivity.dialogOpen = true;
        // Read once; this single value chooses the title, the sound, the image and whether a level
        // unlocks. In a two-player game it still decides which colour's title is shown.
        final boolean computer_wins = MainActivity.currentBoard.computerWins();

        /* create a dialog window */
        final Dialog dialog = new Dialog(activity);

        /* no title */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* set layout of dialog window */
        dialog.setContentView(R.layout.alert);

        /* make dialog window background transparent */
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        /* set dialog window not-cancelable */
        dialog.setCancelable(false);

        /* do not dim the screen behind the dialog */
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        /* show wait layout */
        if (MainActivity.waitLayout != null) {
            // The wait layout stays visible until some listener hides it; CancelHideClickListener
            // is one that does.
            MainActivity.waitLayout.setVisibility(View.VISIBLE);
        }
        // Assigned only on the non-draw path; the draw branch fills its views directly and never
        // reads these two.
        int titleId;
        int messageId;

        // A draw shows three buttons: positive starts a new game through MenuActions, neutral
        // passes the dialog to DialogOverlayDismissListener, and negative exits through
        // MenuActions.
        if (draw) {

            /* draw! */

            /* play sound */
            if (MainActivity.soundEnabled) {
                // autoPause pauses every active SoundPool stream first, so the result sound plays
                // alone.
                MainActivity.soundPool.autoPause();
                // Arguments are left and right volume 1, priority 1, no loop and normal rate; a
                // draw plays soundLose.
                MainActivity.soundPool.play(MainActivity.soundLose, 1, 1, 1, 0, 1f);
            }

            // Uses the same title style as every other result: centred horizontally, 22 sp, opaque
            // white.
            final TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setVisibility(View.VISIBLE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            title.setTextColor(Color.argb(255, 255, 255, 255));
            title.setText(R.string.main_msg_draw);

            Button button = (Button) dialog.findViewById(R.id.positiveButton);
            button.setText(R.string.confirm_again);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(MenuActions.getNextGameListener(activity, dialog));

            button = (Button) dialog.findViewById(R.id.neutralButton);
            button.setText(R.string.confirm_continue);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new DialogOverlayDismissListener(dialog));

            button = (Button) dialog.findViewById(R.id.negativeButton);
            button.setText(R.string.confirm_tomenu);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(MenuActions.getExitListener(activity, dialog));

            final ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.draw);

            final LinearLayout tr = new LinearLayout(activity);
            tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tr.setGravity(Gravity.CENTER);
            // 80 dp is converted to pixels for the screen density, so at density 2.0 it becomes
            // 160 px.
            final int img_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
            final int img_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
            // Replaces the image's layout params with fixed 80 by 80 dp LinearLayout params.
            image.setLayoutParams(new LinearLayout.LayoutParams(img_width, img_height));

            final TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Alpha 150 of 255 gives the secondary text about 59 percent opaque white.
            text.setTextColor(Color.argb(150, 255, 255, 255));
            text.setText(R.string.main_msg_small_draw);
        } else {
            /* no draw */

            if (!MainActivity.isComputerOpponent()) {
                /* two players game */
                if (MainActivity.playerIsBlack) {
                    // Two-player game: the title starts as the colour that playerIsBlack names.
                    titleId = R.string.main_msg_black;
                } else {
                    titleId = R.string.main_msg_white;
                }

                // When computerWins() is false the title flips to the other colour; for example,
                // playerIsBlack true with computer_wins false gives main_msg_white. Both outcomes
                // use the same small win message.
                if (!computer_wins) {
                    if (MainActivity.playerIsBlack) {
                        titleId = R.string.main_msg_white;
                    } else {
                        titleId = R.string.main_msg_black;
                    }

                    messageId = R.string.main_msg_small_win;

                } else {
                    messageId = R.string.main_msg_small_win;
                }

                // Every two-player result plays soundWin, whichever side won.
                if (MainActivity.soundEnabled) {
                    MainActivity.soundPool.autoPause();
                    MainActivity.soundPool.play(MainActivity.soundWin, 1, 1, 1, 0, 1f);
                }

            } else {
                /* game against the computer */

                /* who wins? */
                if (!computer_wins) {

                    /* human player won */
                    titleId = R.string.main_msg_win;
                    // Human beat the computer: win texts and soundWin, then a medal chosen by the
                    // played level.
                    messageId = R.string.main_msg_small_win;

                    if (MainActivity.soundEnabled) {
                        MainActivity.soundPool.autoPause();
                        MainActivity.soundPool.play(MainActivity.soundWin, 1, 1, 1, 0, 1f);
                    }

                    final ImageView image = (ImageView) dialog.findViewById(R.id.image);
                    image.setVisibility(View.VISIBLE);

                    /* medal for the current level */
                    final int medalLevel = Integer.valueOf(MainActivity.levelSetting);
                    // Levels 0 to 5 map to medal_1 through medal_6; any other value, such as 6,
                    // shows medal_7.
                    if (medalLevel == 0) {
                        image.setImageResource(R.drawable.medal_1);
                    } else if (medalLevel == 1) {
                        image.setImageResource(R.drawable.medal_2);
                    } else if (medalLevel == 2) {
                        image.setImageResource(R.drawable.medal_3);
                    } else if (medalLevel == 3) {
                        image.setImageResource(R.drawable.medal_4);
                    } else if (medalLevel == 4) {
                        image.setImageResource(R.drawable.medal_5);
                    } else if (medalLevel == 5) {
                        image.setImageResource(R.drawable.medal_6);
                    } else {
                        image.setImageResource(R.drawable.medal_7);
                    }

                    final LinearLayout tr = new LinearLayout(activity);
                    tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tr.setGravity(Gravity.CENTER);
                    final int img_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
                    final int img_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
                    image.setLayoutParams(new LinearLayout.LayoutParams(img_width, img_height));
                } else {


                    /* computer won */
                    titleId = R.string.main_msg_lose;
                    // Computer won: lose texts, soundLose and the lose_medal image at the same 80
                    // dp size.
                    messageId = R.string.main_msg_small_lose;

                    if (MainActivity.soundEnabled) {
                        MainActivity.soundPool.autoPause();
                        MainActivity.soundPool.play(MainActivity.soundLose, 1, 1, 1, 0, 1f);
                    }

                    final ImageView image = (ImageView) dialog.findViewById(R.id.image);
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.lose_medal);
                    final LinearLayout tr = new LinearLayout(activity);
                    tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tr.setGravity(Gravity.CENTER);
                    final int img_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
                    final int img_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
                    image.setLayoutParams(new LinearLayout.LayoutParams(img_width, img_height));
                }
            }

            // This title setup is shared by every non-draw outcome and uses the titleId chosen
            // above.
            final TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setVisibility(View.VISIBLE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            title.setTextColor(Color.argb(255, 255, 255, 255));
            title.setText(titleId);

            /* unlock new levels */
            final int level = Integer.valueOf(MainActivity.levelSetting);

            // A level unlocks only when computerWins() is false, the played level is at most 5 and
            // it equals the highest unlocked level, so winning an older level again changes
            // nothing. Example: levelSetting 2, unlockedLevel 2 and computer_wins false set
            // unlockedLevel to 3 and nextLevel to "3".
            if (5 >= level && !computer_wins && MenuActivity.unlockedLevel == level) {
                // The assignment inside String.valueOf updates MenuActivity.unlockedLevel and
                // yields the same number, so the value in memory and nextLevel always agree.
                final String nextLevel = String.valueOf(MenuActivity.unlockedLevel = (1 + Integer.valueOf(MainActivity.levelSetting)));
                final int unlockedId;

                // For played levels 0 to 5, nextLevel is "1" to "6"; any other string falls
                // through to the generic main_msg_next.
                if (nextLevel.equals("1")) {
                    unlockedId = R.string.main_msg_1;
                } else if (nextLevel.equals("2")) {
                    unlockedId = R.string.main_msg_2;
                } else if (nextLevel.equals("3")) {
                    unlockedId = R.string.main_msg_3;
                } else if (nextLevel.equals("4")) {
                    unlockedId = R.string.main_msg_4;
                } else if (nextLevel.equals("5")) {
                    unlockedId = R.string.main_msg_5;
                } else if (nextLevel.equals("6")) {
                    unlockedId = R.string.main_msg_6;
                } else {
                    unlockedId = R.string.main_msg_next;
                }

                final TextView text = (TextView) dialog.findViewById(R.id.text);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setTextColor(Color.argb(150, 255, 255, 255));
                text.setText(unlockedId);

                // The unlock path offers three buttons: next level through getLevelListener,
                // replay through getNextGameListener, and menu through getExitListener.
                Button button = (Button) dialog.findViewById(R.id.positiveButton);
                button.setText(R.string.confirm_next);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(MenuActions.getLevelListener(activity, dialog));

                button = (Button) dialog.findViewById(R.id.neutralButton);
                button.setText(R.string.confirm_again);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(MenuActions.getNextGameListener(activity, dialog));

                button = (Button) dialog.findViewById(R.id.negativeButton);
                button.setText(R.string.confirm_tomenu);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(MenuActions.getExitListener(activity, dialog));

                /* write level settings to the phone memory */
                final String type = String.valueOf(MainActivity.typeIndex);
                if (type.equals("0")) {
                    FileStorage.write("LevelB.xml", nextLevel);
                }
                if (type.equals("1")) {
                    FileStorage.write("LevelI.xml", nextLevel);
                }
                if (type.equals("2")) {
                    FileStorage.write("LevelE.xml", nextLevel);
                }
                if (type.equals("3")) {
                    FileStorage.write("LevelR.xml", nextLevel);
                }
                if (type.equals("4")) {
                    FileStorage.write("LevelS.xml", nextLevel);
                }
                if (type.equals("5")) {
                    FileStorage.write("LevelIT.xml", nextLevel);
                }
                if (type.equals("6")) {
                    FileStorage.write("LevelTH.xml", nextLevel);
                }
                if (type.equals("7")) {
                    FileStorage.write("LevelTR.xml", nextLevel);
                }
            } else {
                /* no new level unlocked */

                final TextView content = (TextView) dialog.findViewById(R.id.text);
                // No unlock: shows the message chosen earlier and only the positive and negative
                // buttons. They get left and right backgrounds; the neutral button is not set up
                // on this path.
                content.setGravity(Gravity.CENTER);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                content.setTextColor(Color.argb(150, 255, 255, 255));
                content.setText(messageId);

                Button button = (Button) dialog.findViewById(R.id.positiveButton);
                button.setText(R.string.confirm_play);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(MenuActions.getNextGameListener(activity, dialog));
                button.setBackgroundResource(R.drawable.button_green_left);

                button = (Button) dialog.findViewById(R.id.negativeButton);
                button.setText(R.string.confirm_tomenu);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(MenuActions.getExitListener(activity, dialog));
                button.setBackgroundResource(R.drawable.button_blue_right);
            }
        }

        /* show dialog alert */
        dialog.show();
    }

    /**
     * Does nothing for a null context or when MainActivity.levelName or typeName is null or empty.
     * Otherwise it builds a cancelable card with the type name as title, the level name as text
     * and a type picture. It shows the card 200 ms later and runs CancelTask 1700 ms after this
     * call.
     */
    public static void showInfoDialog(final Context context) {

        if (context == null)
            return;

        final String levelname = MainActivity.levelName;
        final String typename = MainActivity.typeName;

        if (levelname != null && !levelname.equals("") && typename != null && !typename.equals("")) {

            // Raised only once the card is sure to be built; DismissClickListener lowers it on a
            // tap.
            MainActivity.dialogOpen = true;

            /* create a dialog window */
            final InfoDialog dialog = new InfoDialog(context);

            /* no title */
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            /* set layout of dialog window */
            dialog.setContentView(R.layout.info);

            /* make dialog window background transparent */
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            /* set dialog window cancelable */
            dialog.setCancelable(true);

            // Title and text are both centred; the title is 20 sp white, and the text is 16 sp in
            // the layout's own colour.
            final TextView title = (TextView) dialog.findViewById(R.id.title);
            final TextView text = (TextView) dialog.findViewById(R.id.text);

            title.setGravity(Gravity.CENTER);
            text.setGravity(Gravity.CENTER);

            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            title.setTextColor(Color.argb(255, 255, 255, 255));

            title.setText(MainActivity.typeName);
            text.setText(MainActivity.levelName);

            // Dimming is cleared, so the screen behind the card keeps its normal brightness.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);

            // typeIndex 0 to 7 picks t1 to t8; any other index leaves whatever image the layout
            // declares.
            switch (MainActivity.typeIndex) {
                case 0:
                    image.setImageResource(R.drawable.t1);

                    // Only type 0 has a language variant: t1_2 replaces t1 when the default
                    // locale's language code is pl.
                    final String loc = Locale.getDefault().getLanguage();
                    if (loc != null && loc.equals("pl"))
                        image.setImageResource(R.drawable.t1_2);
                    break;
                case 1:
                    image.setImageResource(R.drawable.t2);
                    break;
                case 2:
                    image.setImageResource(R.drawable.t3);
                    break;
                case 3:
                    image.setImageResource(R.drawable.t4);
                    break;
                case 4:
                    image.setImageResource(R.drawable.t5);
                    break;
                case 5:
                    image.setImageResource(R.drawable.t6);
                    break;
                case 6:
                    image.setImageResource(R.drawable.t7);
                    break;
                case 7:
                    image.setImageResource(R.drawable.t8);
                    break;
            }

            // The card width comes from GraphicsUtils using orientation and the screen's long and
            // short sides; the same values and width are then passed to setCenteredMargins.
            final int width = GraphicsUtils.getDialogWidth(context, MainActivity.landscape, MainActivity.longSide, MainActivity.shortSide);
            RelativeLayout centerSection = (RelativeLayout) dialog.findViewById(R.id.center_sec);
            // Writes into the existing params object, so the margins set next apply to that same
            // object.
            centerSection.getLayoutParams().width = width;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerSection.getLayoutParams();
            GraphicsUtils.setCenteredMargins(params, MainActivity.landscape, MainActivity.longSide, MainActivity.shortSide, width);

            // 100 by 66 dp; at density 1.5 that is 150 by 99 px.
            final int img_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
            final int img_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, context.getResources().getDisplayMetrics());

            // Reuses the image's current params instead of replacing them, so any other settings
            // they carry remain.
            final ViewGroup.LayoutParams imageParams = image.getLayoutParams();
            imageParams.height = img_height;
            imageParams.width = img_width;
            image.setLayoutParams(imageParams);

            RelativeLayout allSection = (RelativeLayout) dialog.findViewById(R.id.all_sec);

            // Tapping anywhere in all_sec cancels the card and clears dialogOpen. Because the
            // dialog is cancelable, CancelListener is called on every cancel, including the back
            // key.
            allSection.setOnClickListener(new DismissClickListener(dialog));
            dialog.setOnCancelListener(new CancelListener());

            // The no-argument Handler posts to the calling thread's looper, so this method must
            // run on a looper thread such as the UI thread.
            new Handler().postDelayed(new ShowDialogRunnable(dialog), 200);

            // CancelTask runs 1700 ms after this call, about 1500 ms after the card is shown; a
            // tap can cancel the card earlier.
            new Handler().postDelayed(new CancelTask(dialog), 1700);

        }
    }


    /**
     * Raises dialogOpen first, then either finishes the activity at once or asks the player to
     * confirm.
     */
    public static void showQuitDialog(final MainActivity context) {

        MainActivity.dialogOpen = true;

        /* quit without confirmation */
        if (MainActivity.moveIndex < 10) {
            // Fewer than 10 moves (moveIndex 0 to 9) quits straight away with no dialog, and
            // dialogOpen is left true. From 10 moves on, the confirmation below is required.
            context.finish();

        } else {

            /* create a dialog window */
            final Dialog dialog = new Dialog(context);

            /* no title */
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            /* set layout of dialog window */
            dialog.setContentView(R.layout.alert);

            /* make dialog window background transparent */
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            /* set dialog window not-cancelable */
            dialog.setCancelable(false);


            // The quit text is 18 sp and keeps the colour the layout defines.
            final TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setText(R.string.main_msg_quit);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            /* show wait layout */
            if (MainActivity.waitLayout != null) {
                MainActivity.waitLayout.setVisibility(View.VISIBLE);
            }


            final ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.menu);

            final LinearLayout tr = new LinearLayout(context);
            tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tr.setGravity(Gravity.CENTER);
            // A 50 dp square, smaller than the 80 dp images in the result dialog.
            final int img_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            final int img_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            image.setLayoutParams(new LinearLayout.LayoutParams(img_width, img_height));

            // Positive exits to the menu through MenuActions; negative passes the dialog to
            // DialogOverlayHideListener.
            Button button = (Button) dialog.findViewById(R.id.positiveButton);
            button.setText(R.string.confirm_tomenu);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(MenuActions.getExitListener(context, dialog));
            button.setBackgroundResource(R.drawable.button_green_left);

            button = (Button) dialog.findViewById(R.id.negativeButton);
            button.setText(R.string.confirm_cancel);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new DialogOverlayHideListener(dialog));
            button.setBackgroundResource(R.drawable.button_blue_right);

            /* show dialog alert */
            dialog.show();
        }
    }


}
