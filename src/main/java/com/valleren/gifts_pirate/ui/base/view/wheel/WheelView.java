/*
 * Draws a prize wheel as one square bitmap and shows it in an image view whose matrix places and
 * turns it. setItems must run first, since it sets the segment count, arc width and colors that
 * makeWheel reads. Each layout change then rebuilds the bitmap at the smaller view side, centers
 * it, and stores the view center as the pivot. rotate adds a turn about that pivot on top of the
 * current matrix, so turns add up until the next layout change resets the matrix.
 */
package com.valleren.gifts_pirate.ui.base.view.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valleren.gifts_pirate.network.model.screens.spin.SpinItem;
import com.valleren.gifts_pirate.utils.BitmapUtils;

import java.util.List;

class WheelView extends AppCompatImageView {
  private int wheelPartCount;
  private float wheelPartStep;
  private float originX;
  private float originY;
  private int[] colors;

  WheelView(final Context context) {
    super(context);
    init();
  }

  private void init() {
    // MATRIX scaling lets the image matrix alone decide where the bitmap sits, which translate and
    // rotate rely on.
    setScaleType(ImageView.ScaleType.MATRIX);
  }

  void setItems(final List<SpinItem> list) {
    wheelPartCount = list.size();
    // Degrees per segment; for example, 4 items give 90. An empty list leaves a count of zero, so
    // no segments or dots are drawn and only the shading layer remains.
    wheelPartStep = 360.0f / wheelPartCount;
    colors = new int[wheelPartCount];
    for (int i = 0; i < wheelPartCount; i++) {
      // Color.parseColor throws IllegalArgumentException for a color string it cannot read.
      colors[i] = Color.parseColor(list.get(i).getColor());
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Rebuilding only when the bounds change keeps the rotations made between layouts that leave
    // the bounds unchanged.
    if (changed) initLayout();
  }

  private void initLayout() {
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    originX = width / 2.0f;
    originY = height / 2.0f;
    final Bitmap bitmap = makeWheel(Math.min(width, height));
    setImageBitmap(bitmap);
    setImageMatrix(new Matrix());
    if (height > width) {
      // Centers the square bitmap on the pivot. For example, 400x600 gives originX 200 and originY
      // 300, so the bitmap moves down 100 and spans 100 to 500.
      translate(0.0f, originY - originX);
    } else if (width > height) {
      translate(originX - originY, 0.0f);
    }
  }

  private void translate(float dx, float dy) {
    final Matrix matrix = new Matrix(getImageMatrix());
    matrix.postTranslate(dx, dy);
    setImageMatrix(matrix);
  }

  void rotate(float angle) {
    final Matrix matrix = new Matrix(getImageMatrix());
    matrix.postRotate(angle, originX, originY);
    setImageMatrix(matrix);
  }

  private Bitmap makeWheel(int diameter) {
    final Drawable[] layers = new Drawable[wheelPartCount + 1];
    for (int i = 0; i < wheelPartCount; i++) {
      // Start angle chosen so segment i is centered on its slot, with slot 0 at the top. For 4
      // items, segment 0 spans -135 to -45 degrees and is centered on -90, which points up on the
      // canvas.
      final float angle = wheelPartStep * (i - 0.5f) - 90.0f;
      final ShapeDrawable drawable = new ShapeDrawable(new ArcShape(angle, wheelPartStep));
      drawable.setIntrinsicHeight(diameter);
      drawable.setIntrinsicWidth(diameter);
      drawable.setBounds(0, 0, diameter, diameter);
      drawable.getPaint().setColor(colors[i]);
      layers[i] = drawable;
    }
    // Radial shading overlay with a white rim on top of the segments
    final GradientDrawable gr = new GradientDrawable();
    gr.setColors(new int[]{ Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(255, 111, 111, 111), });
    gr.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    gr.setGradientRadius(diameter * .85f);
    gr.setShape(GradientDrawable.OVAL);
    gr.setStroke(5, Color.WHITE);
    layers[wheelPartCount] = gr;
    final LayerDrawable drawable = new LayerDrawable(layers);
    final Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
    final Canvas canvas = new Canvas(bitmap);
    final Paint colorGray = new Paint(Paint.ANTI_ALIAS_FLAG);
    colorGray.setColor(Color.GRAY);
    final Paint colorWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
    colorWhite.setColor(Color.WHITE);
    final float radius = diameter * .40f;
    final float dotRadius = diameter * WheelLayout.WHEEL_DOT_SIZE_RADIUS;
    for (int i = 0; i < wheelPartCount; i++) {
      // Dots fall on segment boundaries at 40% of the diameter from the center. For 4 items, i=0
      // gives -135 degrees, the edge between segments 3 and 0.
      final double angle = Math.toRadians(360f * i / wheelPartCount - 90f - wheelPartStep / 2f);
      final float x = (float) Math.cos(angle) * radius + diameter / 2f;
      final float y = (float) Math.sin(angle) * radius + diameter / 2f;
      canvas.drawCircle(x, y, dotRadius, colorGray);
      // The white disc is one pixel smaller, which leaves a thin gray outline.
      canvas.drawCircle(x, y, dotRadius - 1, colorWhite);
    }
    return bitmap;
  }
}
