package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** Text input. */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
  private TextView view;
  private TextViewProxy proxy;

  @Before
  public void launch() {
    CoreLog.launch();
    // The 30 is nativePtr=30 in the log, and the false form used below is the multi-line field.
    view = new TextView(30, true);
    proxy = (TextViewProxy) view.mStub;
    proxy.setLayout(0, 0, 200, 40, 0);
    Activity.mKeyWindow.getStub().addView(proxy, 0);
    CoreLog.idle();
    CoreLog.clear();
  }

  @Test
  public void typingFocusEnterAndBackReachTheCore() {
    proxy.setText("abc");
    assertEquals("abc", proxy.getText());
    view.mEditText.getText().append("d");
    proxy.startEdit();
    CoreLog.idle();
    view.mEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
    view.mEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    CoreLog.idle();
    // The setText("abc") from code is missing from this list, because only the user's edit is
    // reported.
    assertEquals(List.of("native_onEditTextChanged nativePtr=30 text=abcd", "native_onEditBegan nativePtr=30",
        "native_onEnterButtonClicked nativePtr=30", "native_onCancelButtonClicked nativePtr=30",
        "native_onEditFinished nativePtr=30"), CoreLog.lines());

    proxy.startEdit();
    // A second start while editing adds no began, so the count is 1 from before plus 1.
    proxy.startEdit();
    proxy.stopEdit();
    assertEquals(2, CoreLog.calls("native_onEditBegan").size());
    assertEquals(2, CoreLog.calls("native_onEditFinished").size());
  }

  @Test
  public void hardwareEnterIsReportedOncePerPress() {
    proxy.setReturnKeyType(TextViewProxy.RETURN_KEY_GO);
    view.mEditText.requestFocus();
    // Down and up together must give exactly one enter report.
    view.mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    view.mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    CoreLog.idle();
    assertEquals(List.of("native_onEnterButtonClicked nativePtr=30"), CoreLog.calls("native_onEnterButtonClicked"));
  }

  @Test
  public void settersTakeEffectOnTheField() {
    TextView.EditText edit = view.mEditText;
    proxy.setPlaceholder("name");
    proxy.setPlaceholderColor(0xFF888888);
    proxy.setTextColor(0xFF112233);
    // Alignment 2 is right-aligned and centred vertically.
    proxy.setTextAlignment(2);
    proxy.setTextInset(1, 2, 3, 4);
    proxy.setFont(Typeface.DEFAULT_BOLD, 22);
    proxy.setReturnKeyType(TextViewProxy.RETURN_KEY_NEXT);
    proxy.setSecured(true);
    assertEquals("name", edit.getHint().toString());
    assertEquals(0xFF888888, edit.getCurrentHintTextColor());
    assertEquals(0xFF112233, edit.getCurrentTextColor());
    assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, edit.getGravity());
    assertEquals(List.of(1, 2, 3, 4), List.of(edit.getPaddingLeft(), edit.getPaddingTop(), edit.getPaddingRight(), edit.getPaddingBottom()));
    assertEquals(22f, edit.getTextSize(), 0);
    assertEquals(EditorInfo.IME_ACTION_NEXT, edit.getImeOptions());
    assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
    // None of the setters calls into the core.
    assertEquals(List.of(), CoreLog.lines());

    proxy.setKeyboardType(TextViewProxy.KEYBOARD_DECIMAL_PAD);
    assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, edit.getInputType());
    proxy.setEditable(false);
    assertNull(edit.getKeyListener());
    proxy.setEditable(true);
    // Editing again brings back the key listener for the current keyboard type.
    assertTrue(edit.getKeyListener() instanceof TextView.NumericDigitsKeyListener);
    proxy.setKeyboardType(TextViewProxy.KEYBOARD_PHONE_PAD);
    assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());
  }

  @Test
  public void keyboardTypeKeepsTheFieldsEditingAndLines() {
    TextView.EditText edit = view.mEditText;
    proxy.setEditable(false);
    // A keyboard type set while the field is read-only must not put a key listener back.
    proxy.setKeyboardType(TextViewProxy.KEYBOARD_DECIMAL_PAD);
    assertNull(edit.getKeyListener());
    proxy.setEditable(true);
    assertTrue(edit.getKeyListener() instanceof TextView.NumericDigitsKeyListener);

    TextView multi = new TextView(31, false);
    ((TextViewProxy) multi.mStub).setKeyboardType(TextViewProxy.KEYBOARD_DEFAULT);
    // Setting a keyboard type keeps the multi-line flag.
    assertEquals(InputType.TYPE_TEXT_FLAG_MULTI_LINE, multi.mEditText.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
  }

  @Test
  public void measureSizeAndContentHeightFollowTheText() {
    TextView multi = new TextView(31, false);
    TextViewProxy multiProxy = (TextViewProxy) multi.mStub;
    multiProxy.setLayout(0, 0, 100, 300, 0);
    Activity.mKeyWindow.getStub().addView(multiProxy, 0);
    CoreLog.idle();
    multiProxy.setText("one");
    float oneLine = multiProxy.measureSize(100, 0).height;
    CoreLog.idle();
    int oneLineContent = multiProxy.getContentHeight();
    multiProxy.setText("one two three four five six seven eight nine ten");
    float lines = multiProxy.measureSize(100, 0).height;
    CoreLog.idle();
    assertTrue(lines > 2 * oneLine);
    assertTrue(multiProxy.getContentHeight() > 2 * oneLineContent);
    // The field keeps the size that its layout gave it.
    assertEquals(300, multi.mEditText.getMeasuredHeight());
  }
}
