package com.mimetec.dames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static bitmap, layout, and geometry helpers shared across the UI.
 */
public final class GraphicsUtils {

    /**
     * Returns the full screen width in pixels, or 0 if it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context ctx) {
        // ctx must be an Activity, or the cast throws. getRealMetrics reports the full display
        // including system bars, while older versions read getRawWidth through reflection. If the
        // reflection fails, 0 is returned, so callers must handle a zero width.
        int width = 0;
        // Get the screen resolution
        WindowManager wm = ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();

        try { // include the soft keys
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) ctx).getWindowManager().getDefaultDisplay()
                        .getRealMetrics(dm);
                width = dm.widthPixels;
            } else {
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                try {
                    width = (Integer) mGetRawW.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return width;
    }

    /**
     * Returns 400 dp in pixels with a cap: 65% of screenWidth in landscape, 90% of screenHeight in
     * portrait. For example, at density 3, 400 dp is 1200 px, and a landscape screenWidth of 1600
     * caps it to 1040.
     */
    public static int getDialogWidth(Context ctx, boolean landscape,
                                     int screenWidth, int screenHeight) {

        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                400f, ctx.getResources().getDisplayMetrics());

        if (landscape) {

            if (dialogWidth > screenWidth * 0.65f) {
                dialogWidth = (int) (screenWidth * 0.65f);
            }
        } else {

            if (dialogWidth > screenHeight * 0.9f) {
                // With a screenHeight of 480 or less, the cap is the whole screenHeight rather
                // than 90%.
                if (screenHeight > 480)
                    dialogWidth = (int) (screenHeight * 0.9f);
                else
                    dialogWidth = screenHeight;
            }
        }

        return dialogWidth;
    }

    /**
     * Applies a slight perspective tilt to a bitmap, widening its bottom edge.
     *
     * @param sourceBitmap the bitmap to skew
     *
     * @return a new bitmap with the transformation applied
     */
    public static Bitmap skewBitmap(Bitmap sourceBitmap) {

        Bitmap dstBmp;

        Matrix matrix = new Matrix();

        // The bitmap's corners, clockwise from the top left.
        float[] src = new float[] { 0, 0, sourceBitmap.getWidth(), 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0,
                sourceBitmap.getHeight() };

        // The same corners with the bottom two pushed out by width / 50 on each side. Because this
        // is integer division, widths under 50 give no skew. For example, a width of 200 moves
        // them to x = -4 and x = 204.
        float[] dst = new float[] {
                0,
                0,
                sourceBitmap.getWidth(),
                0,
                sourceBitmap.getWidth() + sourceBitmap.getWidth() / 50,
                sourceBitmap.getHeight(),
                0 - sourceBitmap.getWidth() / 50,
                sourceBitmap.getHeight() };

        // The arguments are dst then src, so the matrix maps the widened quad onto the plain
        // rectangle.
        matrix.setPolyToPoly(dst, 0, src, 0, 4);

        // createBitmap sizes the result to the transformed bounds, and filtering smooths the
        // resampled edges.
        dstBmp = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), matrix, true);

        return dstBmp;
    }

    /**
     * Converts a {@link Drawable} to a {@link Bitmap}.
     *
     * @param drawable the drawable to convert
     *
     * @return the equivalent bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;

        // A BitmapDrawable yields its own bitmap, not a copy, so recycling the result also affects
        // the drawable. Other drawables without an intrinsic size report -1, which makes
        // createBitmap throw.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Draw the drawable onto a new bitmap of its intrinsic size
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Centers content horizontally, within screenWidth in landscape and within screenHeight in
     * portrait; content wider than that gets margin 0. For example, a width of 1920 with content
     * of 1200 gives leftMargin 360. The top margin is a twentieth of screenHeight in landscape and
     * 26% of screenWidth in portrait.
     */
    public static void setCenteredMargins(RelativeLayout.LayoutParams params,
                                          boolean landscape, int screenWidth, int screenHeight,
                                          int contentWidth) {

        if (landscape) {
            int marginLeft = screenWidth - contentWidth;
            if (marginLeft < 0) {
                marginLeft = 0;
            }
            params.leftMargin = marginLeft / 2;
            params.topMargin = screenHeight / 20;
        } else {
            int marginLeft = screenHeight - contentWidth;
            if (marginLeft < 0) {
                marginLeft = 0;
            }
            params.leftMargin = marginLeft / 2;
            params.topMargin = (int) (screenWidth * 0.26f);
        }
    }

    /**
     * Returns the full screen height in pixels, or 0 if it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context ctx) {

        // Stays 0 if the reflection lookup or call fails. ctx must be an Activity.
        int height = 0;

        // Get the screen resolution
        WindowManager wm = ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();

        try { // include the soft keys
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) ctx).getWindowManager().getDefaultDisplay()
                        .getRealMetrics(dm);

                height = dm.heightPixels;
            } else {
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                try {
                    height = (Integer) mGetRawH.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return height;
    }

    /*
     * Returns a copy two pixels wider with the original drawn one pixel in
     * from the left over a transparent background; the original is recycled.
     */
    public static Bitmap padBitmap(Bitmap origBitmap) {

        Bitmap bitmap2 = Bitmap.createBitmap(origBitmap.getWidth() + 2,
                origBitmap.getHeight(),
                origBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        
        int fillgap = 1;
        
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(origBitmap, fillgap, 0, paint);

        // The argument is recycled before return, so callers must not use it afterwards.
        origBitmap.recycle();
        
        return bitmap2;

    }

    /**
     * Gives a bitmap a warm tint by raising red and green and lowering blue.
     *
     * @param bmpOriginal the bitmap to tint
     *
     * @return a new tinted bitmap
     */
    public static Bitmap applyTint(Bitmap bmpOriginal) {

        // Offsets added to red, green and blue on the 0–255 scale, with results clamped. For
        // example, (100, 100, 100) becomes (130, 112, 80).
        float a = 30f, b = 12f, c = -20f;

        ColorMatrix cm = new ColorMatrix();

        ColorMatrix satMatrix = new ColorMatrix();
        satMatrix.setSaturation(0);
        cm.set(satMatrix);

        // Offset the red, green and blue channels
        ColorMatrix drawMatrix = new ColorMatrix(new float[] { 1, 0, 0, 0, a,
                0, 1, 0, 0, b,
                0, 0, 1, 0, c,
                0, 0, 0, 1, 0 });

        cm.set(drawMatrix);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        Paint paint = new Paint();
        paint.setColorFilter(f);

        // The source is left untouched, and the tinted copy is always ARGB_8888.
        Bitmap tinted = Bitmap.createBitmap(bmpOriginal.getWidth(),
                bmpOriginal.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);

        return tinted;

    }

}
