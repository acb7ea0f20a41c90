/*
 * Shared constant-false state plus two drawing helpers: drawLines hands each entry of
 * paragraphs.h, in list order, the same canvas and styling, then passes 0 and that entry's b() to
 * canvas.g before the next; setPaintAlpha maps a 0..1 alpha onto the 0..255 integer range
 * TextPaint takes.
 */
package app.text;

import O0.p_2;
import O0.r_2;

import Z0.l_2;

import android.text.TextPaint;

import java.util.ArrayList;

import l0.K_2;

public abstract class TextDrawingKt {
   public static final ConstantBooleanState noOpState = new ConstantBooleanState(false);

   public static final void drawLines(p_2 paragraphs, l0.p_2 canvas, l0.n_2 paint, float alpha, K_2 shadow, l_2 decoration, n0.c_2 style) {
      ArrayList infos = paragraphs.h;
      int count = infos.size();

      for(int index = 0; index < count; ++index) {
         r_2 info = (r_2) infos.get(index);
         info.a.g(canvas, paint, alpha, shadow, decoration, style);
         canvas.g(0.0F, info.a.b());
      }

   }

   /**
    * Sets the paint's alpha from a 0..1 value, clamped; NaN leaves the paint unchanged.
    */
   public static final void setPaintAlpha(TextPaint paint, float alpha) {
      // Example: 0.5 gives 127.5, rounded to 128; 1.2 gives 306, capped at 255; -0.1 is raised to
      // 0.
      alpha *= 255.0F;
      if (!Float.isNaN(alpha)) {
         int value;
         alpha = Math.max(0.0F, alpha);
         if (alpha > 255.0F) {
            value = 255;
         } else {
            value = Math.round(alpha);
         }

         paint.setAlpha(value);
      }

   }
}
