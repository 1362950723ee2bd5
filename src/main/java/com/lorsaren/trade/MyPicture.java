/*
 * Draws a four-digit code as an image: a white background, 100 short noise strokes, 8 points, and
 * each digit in its own slot shifted up or down in a wave. Any touch event generates a new random
 * code and asks for a redraw.
 */
package com.lorsaren.trade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Random;

public class MyPicture extends TextView {
  private Paint paint;
  String code;

  Random random;
  int[] noiseX;
  int[] noiseY;
  String[] chars;
  int waveOffset;
  int codeChanged;
  int wavePhase;
  int[] pointX;
  int[] pointY;
  int canvasHeight;
  int canvasWidth;
  private String lastCode;

  // White background, noise strokes, then the digits shifted up or down in a wave
  protected void onDraw(Canvas canvas) {
    this.random = new Random();
    this.paint.setAntiAlias(true);
    this.paint.setColor(Color.WHITE);
    canvas.drawRect(new Rect(0, 0, this.canvasWidth, this.canvasHeight), this.paint);
    this.paint.setColor(Color.BLACK);
    int i;
    for (i = 0; i < 100; i++) {
      canvas.drawLine(this.noiseX[i], this.noiseY[i], this.noiseX[i] + 2, this.noiseY[i] + 2, this.paint);
    }

    this.paint.setTextSize(25.0F);

    for (i = 0; i < 8; i++) {
      canvas.drawLine(this.pointX[i], this.pointY[i], this.pointX[i], this.pointY[i], this.paint);
    }

    // Slot width is canvasWidth / chars.length, and code must have at least chars.length
    // characters or substring throws. Example: width 120 and 4 chars give 30 px slots at x = 5,
    // 35, 65 and 95.
    i = this.canvasWidth / this.chars.length;
    for (int i1 = 0; i1 < this.chars.length; i1++) {
      this.chars[i1] = this.code.substring(i1, i1 + 1);

      // Digits whose (index + 1) % 3 equals wavePhase are drawn higher by waveOffset, the others
      // lower. Example: offset 5 and phase 1 put digit 0 at y 30 and digit 1 at y 40.
      int i2 = (i1 + 1) % 3 == this.wavePhase ? 25 - this.waveOffset : 25 + this.waveOffset;

      canvas.drawText(this.chars[i1], i1 * i + 5, i2 + 10, this.paint);
    }
    super.onDraw(canvas);
  }

  /**
   * Runs for every touch event, not just taps; each of the four digits is drawn uniformly from 0
   * to 9.
   */
  public boolean onTouchEvent(MotionEvent event) {
    StringBuffer digits = new StringBuffer("0123456789");
    
    StringBuffer generated = new StringBuffer();
    Random generator = new Random();
    int count = digits.length();
    for (int i1 = 0; i1 < 4; i1++)
    {
      generated.append(digits.charAt(generator.nextInt(count)));
    }
    
    this.lastCode = generated.toString();
    this.code = generated.toString();
    this.codeChanged = 1;
    
    postInvalidate();
    return super.onTouchEvent(event);
  }

  protected MyPicture() {
    super(null);
  }
}
