package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** Drawing layers, the canvas, bitmap and font helpers, text layouts, images. */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
  private static Bitmap draw(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  @Test
  public void drawingEnabledViewIsDrawnByTheCoreIntoItsLayer() {
    CoreLog.launch();
    WindowProxy window = (WindowProxy) Activity.mKeyWindow.getStub();
    ViewGroup view = new ViewGroup(10);
    view.mStub.setLayout(0, 0, 100, 50, 0);
    window.addView(view.mStub, 0);
    view.mStub.setDrawingEnabled();
    CoreLog.idle();
    CoreLog.clear();
    draw(Activity.mMainActivity.getWindow().getDecorView());
    assertEquals(1, CoreLog.calls("imageCache_insertViewLayer ptr=10 size=20000").size());
    assertEquals(1, CoreLog.calls("onDraw _nativePtr=10 x=0 y=0 width=100 height=50").size());
    // A second draw reuses the layer.
    draw(Activity.mMainActivity.getWindow().getDecorView());
    assertEquals(1, CoreLog.calls("onDraw").size());
    view.mStub.requestRedraw();
    draw(Activity.mMainActivity.getWindow().getDecorView());
    assertEquals(2, CoreLog.calls("onDraw").size());
  }

  @Test
  public void bitmapLayerIsScaledByContentMode() {
    Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    ImageView image = new ImageView(red, 20);
    image.mStub.setLayout(0, 0, 40, 20, 0);
    image.mStub.setBackgroundColor(Color.BLUE);
    image.measure(0, 0);
    image.layout(0, 0, 40, 20);
    image.mStub.setContentMode(3);
    Bitmap fit = draw(image);
    assertEquals(Color.BLUE, fit.getPixel(2, 10));
    assertEquals(Color.RED, fit.getPixel(20, 10));
    image.mStub.setContentMode(0);
    assertEquals(Color.RED, draw(image).getPixel(2, 10));
  }

  @Test
  public void canvasHelpersDrawRealPixels() {
    Bitmap bitmap = Native.canvas_createBitmap(40, 20, false);
    Canvas canvas = Native.canvas_create(bitmap);
    Paint paint = new Paint();
    Native.canvas_fillRect(canvas, paint, 0, 0, 20, 20, Color.GREEN);
    Path path = new Path();
    path.addRect(20, 0, 40, 20);
    Native.canvas_fill(canvas, path, paint, Color.BLUE);
    assertEquals(Color.GREEN, bitmap.getPixel(10, 10));
    assertEquals(Color.BLUE, bitmap.getPixel(30, 10));
    assertTrue(path.isEmpty());

    Bitmap copy = Native.canvas_createBitmapFromData(png(bitmap));
    assertEquals(Color.BLUE, copy.getPixel(30, 10));
    assertEquals(40 * 4 * 20, Native.bitmap_getBytes(copy));
    Bitmap gray = Native.canvas_colorizeBitmap(copy, Color.WHITE);
    assertEquals(Color.red(gray.getPixel(30, 10)), Color.blue(gray.getPixel(30, 10)));
    assertEquals(Color.rgb(Color.red(gray.getPixel(30, 10)), 0, 0), Native.canvas_colorizeBitmap(copy, Color.RED).getPixel(30, 10));

    Bitmap text = Native.canvas_createBitmap(100, 30, false);
    Native.canvas_drawText(Native.canvas_create(text), paint, "Hello", 0, 0, 100, 30, 0, 0, 0, Color.BLACK);
    assertTrue(countInk(text) > 0);
  }

  @Test
  public void fontAndTextMeasuresFollowTheText() {
    SizeF params = Native.font_getParams(Typeface.DEFAULT, 20);
    float ascent = params.width, descent = params.height;
    assertTrue(ascent > 0 && descent < 0);
    assertTrue(Native.font_getCapHeight(Typeface.DEFAULT, 20) > Native.font_getxHeight(Typeface.DEFAULT, 20));

    float shortWidth = Native.textLayout_measureSize(Typeface.DEFAULT, 20, "ab").width;
    SizeF single = Native.textLayout_measureSize(Typeface.DEFAULT, 20, "abcd");
    assertTrue(single.width > shortWidth);
    float lineHeight = single.height;

    String text = "one two three four five six seven eight";
    SizeF wrapped = Native.textLayout_measureSize(text, Typeface.DEFAULT, 20, 100, 1000, 0);
    assertTrue(wrapped.height > 2 * lineHeight);
    SizeF truncated = Native.textLayout_measureSize(text, Typeface.DEFAULT, 20, 100, TextLayout.TRUNCATE_MODE_END_ELLIPSES);
    assertTrue(truncated.width <= 100);
    assertEquals(lineHeight, truncated.height, 1);
    assertEquals(0, Native.textLayout_measureSize(text, Typeface.DEFAULT, 20, 0, 0).width, 0);
  }

  @Test
  public void textLayoutAlignsAndTruncatesWhatItDraws() {
    Paint paint = new Paint();
    paint.setTextSize(20);
    TextLayout layout = new TextLayout("Hi", paint, 200, 30, 0);
    Bitmap begin = Native.canvas_createBitmap(200, 30, false);
    layout.draw(Native.canvas_create(begin), paint, 0, 0, TextLayout.ALIGNMENT_BEGIN, TextLayout.ALIGNMENT_BEGIN);
    Bitmap end = Native.canvas_createBitmap(200, 30, false);
    layout.draw(Native.canvas_create(end), paint, 0, 0, TextLayout.ALIGNMENT_END, TextLayout.ALIGNMENT_BEGIN);
    assertTrue(firstInkColumn(begin) < 10);
    assertTrue(firstInkColumn(end) >= 200 - layout.textWidth - 1);

    TextLayout cut = new TextLayout("one two three four five six", paint, 80, 30, TextLayout.TRUNCATE_MODE_END_ELLIPSES);
    assertTrue(cut.textWidth <= 80);
    assertTrue(cut.textWidth >= (int) paint.measureText("..."));
  }

  @Test
  public void attributedStringIsMeasuredAndDrawn() {
    AttributedString string = new AttributedString("Hello attributed world");
    string.setFont(Typeface.DEFAULT_BOLD, 20, 0, 5);
    string.setForegroundColor(Color.RED, 0, 5);
    string.setUnderline(6, 16);
    SizeF size = string.measureSize();
    float width = size.width, height = size.height;
    assertTrue(width > 0 && height > 0);
    SizeF cut = string.measureSize(60, (int) height);
    assertTrue(cut.width <= 60);
    assertEquals(0, string.measureSize(0, 10).width, 0);

    Bitmap bitmap = Native.canvas_createBitmap(300, 40, false);
    Paint paint = new Paint();
    paint.setColor(Color.GREEN);
    string.draw(Native.canvas_create(bitmap), paint, 0, 0, 300, 40);
    assertEquals(Color.GREEN, paint.getColor());
    boolean red = false;
    for (int x = 0; x < 300 && !red; x++) {
      for (int y = 0; y < 40 && !red; y++) {
        red = bitmap.getPixel(x, y) == Color.RED;
      }
    }
    assertTrue(red);
  }

  @Test
  public void attributedFontFamilyReachesTheMeasure() {
    AttributedString mono = new AttributedString("iiiiiiiiii");
    mono.setFont(Typeface.MONOSPACE, 20, 0, 10);
    AttributedString plain = new AttributedString("iiiiiiiiii");
    plain.setFont(Typeface.DEFAULT, 20, 0, 10);
    assertTrue(mono.measureSize().width > plain.measureSize().width);
  }

  @Test
  public void appResourcesKeepTheirIdsInR() {
    CoreLog.launch();
    assertEquals(sk.fentaro.android.app.R.drawable.app_icon, Native.application_getDrawableResourceId("app_icon"));
    assertEquals("Fentaro", Application.sharedInstance.getString(sk.fentaro.android.app.R.string.app_name));
  }

  @Test
  public void drawablesAndTheAppIconLoadByName() {
    CoreLog.launch();
    int id = Native.application_getDrawableResourceId("app_icon");
    assertNotEquals(0, id);
    assertEquals(0, Native.application_getDrawableResourceId("missing"));
    Bitmap bitmap = Native.application_loadBitmap(id);
    assertEquals(48, bitmap.getWidth());
    assertNotNull(Native.resources_getApplicationIcon());
  }

  private static byte[] png(Bitmap bitmap) {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  private static int countInk(Bitmap bitmap) {
    int count = 0;
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
          count++;
        }
      }
    }
    return count;
  }

  private static int firstInkColumn(Bitmap bitmap) {
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
          return x;
        }
      }
    }
    return -1;
  }
}
