/*
 * Shows a count on top of a shaded round stone image. setColorMode picks either a light stone with
 * black text or a dark stone with white text, and sets the text size. The first draw with a
 * nonzero measured width builds the stone bitmap and text paint once. setDeadDol and setText(int)
 * update the count and schedule a redraw.
 */
package kr.co.dorbenix.DorbeNix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class DeadDol extends View {

    public DeadDol(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    int deadCount;

    int cachedWidth;
    int cachedHeight;
    Paint textPaint ;
    int colorMode=-1;
    /**
     * As an ARGB int, -1 is opaque white, which is the text color if setColorMode is never called.
     */
    int textColor=-1;
    /**
     * Used as raw pixels unless setColorMode replaces it with 14 times the display density, for
     * example 28 at density 2.
     */
    private float textSize = 13.0f;
    float centerX;
    float centerY;

    public void setColorMode(int type){
        colorMode = type;
        if( type == -1)
            textColor = Color.BLACK;
        else
            textColor = Color.WHITE;
        textSize = 14.0f * this.getResources().getDisplayMetrics().density;
    }

    Bitmap stoneBitmap = null;


    /**
     * Fills a size_t by size_t ARGB array with a gray shaded disc of radius size_t/2 - 0.7, which
     * is 19.3 for a size of 40. Pixels outside the disc stay transparent 0.
     */
    public Bitmap createStoneBitmap(int size_t, int mode)
    {
        int[] row = new int[(size_t)*(size_t)] ;
        int n = 0;
        double size = size_t;
        double radius_t = size/2 - 0.7;
        for(int j=0; j<size_t; ++j){
            for(int k=0; k<size_t; ++k){
                double x = j-radius_t;
                double y = k-radius_t;
                double d = x*x + y*y;
                // er is the distance inside the rim. Brightness uses the sphere height z0, scaled
                // by 1.2, and grows where x and y are negative, so the light falls from the
                // low-index corner.
                double er = radius_t - Math.sqrt(d);
                if(er > 0) {
                    double d0 = radius_t*radius_t;
                    double z0 = Math.sqrt(d0-x*x-y*y) * 1.2;
                    double brightness = (z0 - x + z0 - y) / Math.sqrt((d+z0*z0)*6.0);
                    int i = 0;
                    if (mode == 0) {
                        // Mode 0 gives a light stone, and values below 80 are replaced by
                        // (1-er)*200. The gray value goes into red, green and blue with full
                        // alpha.
                        i = (int) (brightness*112+136-((er/radius_t)*8));
                        int in = (int) ((1-er)*200);
                        if(i< 80) i=in;
                        row[n] = 0xff000000 | i << 16 | i << 8 | i;
                    }
                    else {
                        // Mode 1 gives a dark stone: brightness squared maps to a value of at
                        // least 20, which is stored 20 brighter. Within half a pixel of the rim,
                        // i+15 replaces it, 5 darker than the interior.
                        i = (int) (brightness * brightness * 176 - 68);
                        if(i<20) i=20;
                        int shade = i + 20;
                        row[n] = 0xff000000 | shade << 16 | shade << 8 | shade;
                    }
                    if(er < 0.5)
                    {
                        if(mode == 1) {
                            i+=15;
                            row[n] = 0xff000000 | i << 16 | i << 8 | i;
                        }
                    }
                }

                else row[n] = 0;
                n++;
            }
        }
        return Bitmap.createBitmap(row, (size_t), (size_t), Bitmap.Config.ARGB_8888) ;
    }

    @Override
    public void onDraw(Canvas c) {
        // If the measured width is still 0, cachedWidth stays 0 and the build is retried on the
        // next draw. Later setColorMode calls do not rebuild the bitmap or the paint.
        if(cachedWidth==0){
            cachedWidth = getMeasuredWidth();
            cachedHeight = getMeasuredHeight();
            if (cachedWidth<=0 || cachedHeight<=0) return;

            // The bitmap is square and sized by the width only.
            if(colorMode == -1) stoneBitmap = createStoneBitmap(cachedWidth, 0);
            else stoneBitmap = createStoneBitmap(cachedWidth, 1);

            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextSize(textSize);
            textPaint.setTextScaleX(0.8f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            centerX = cachedWidth/2;
            // Subtracting half of ascent plus descent centers the glyphs vertically. For example,
            // height 40 with ascent -12 and descent 3 gives a baseline of 24.5.
            centerY=(float)(cachedHeight/2) - (fm.ascent + fm.descent)/2;
        }
        if (cachedWidth<=0 || cachedHeight<=0) return;
        if (stoneBitmap==null) return;
        c.drawBitmap(stoneBitmap, 0,0, null);

        c.drawText(Integer.toString(deadCount), centerX, centerY, textPaint);


    }

    public void setDeadDol(int count) {
        deadCount = count;
        // invalidate schedules onDraw, so the new count appears.
        invalidate();

    }
    public void setText(int count) {
        setDeadDol(count);
    }
}
