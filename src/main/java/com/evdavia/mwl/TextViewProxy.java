/*
 * Applies native-side settings to a TextView's inner EditText: text, hint, colors, font, padding,
 * alignment, password mode, return key, keyboard type, editability and focus. Settings that would
 * set off the EditText's callbacks raise its suppress flags around the change. mKeyListener holds
 * a key listener set aside so that setEditable and setKeyboardType can take typing away and give
 * it back without losing the listener. measureSize measures the field's natural height for a width
 * and then puts its current measurement back.
 */
package com.evdavia.mwl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

public class TextViewProxy extends ViewGroupProxy<TextView> {
	
	/**
	 * Key listener held while the field is not editable, or the decimal listener picked by
	 * setKeyboardType; setEditable(true) reinstalls it.
	 */
	private KeyListener mKeyListener = null;
	
	public static final int KEYBOARD_DEFAULT = 0;
	public static final int KEYBOARD_NUMBER_PAD = 1;
	public static final int KEYBOARD_DECIMAL_PAD = 2;
	public static final int KEYBOARD_DECIMAL_PAD_WITH_RETURN_KEY = 3;
	public static final int KEYBOARD_PHONE_PAD = 4;
	
	public static final int RETURN_KEY_DEFAULT = 0;
	public static final int RETURN_KEY_GO = 1;
	public static final int RETURN_KEY_NEXT = 2;
	
	public TextViewProxy(TextView view, boolean delayedTouch, long nativePtr) {
		super(view, delayedTouch, nativePtr);
	}
	
	@Override
	public void addView(ViewProxy<?> view, int zIndex) {
		// Every child is inserted one index above the one asked for; a request for 0 goes to 1.
		super.addView(view, zIndex + 1);
	}
	
	String getText() {
		return mView.mEditText.getText().toString();
	}
	
	public final int getContentHeight() {
		TextView.EditText edit = mView.mEditText;
		
		// Layout height plus vertical padding: 40px of text with 8px top and bottom insets gives
		// 56.
		return edit.getContentHeight() + edit.getPaddingTop() + edit.getPaddingBottom();
	}

	public final SizeF measureSize(int width, int height) {
		TextView.EditText edit = mView.mEditText;

		int currentMeasuredWidth = edit.getMeasuredWidth();
		int currentMeasuredHeight = edit.getMeasuredHeight();

		// measure with an unbounded height, then restore the previous measurement
		int wms = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int hms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		edit.measure(wms, hms);

		// The natural size is read from the saved fields, because onMeasure reports the spec size,
		// which has a height of 0 here.
		width = edit.mOriginalMeasuredWidth;
		height = edit.mOriginalMeasuredHeight;

		// Measuring again at the previous exact size leaves the field laid out as it was before
		// this call.
		wms = View.MeasureSpec.makeMeasureSpec(currentMeasuredWidth, View.MeasureSpec.EXACTLY);
		hms = View.MeasureSpec.makeMeasureSpec(currentMeasuredHeight, View.MeasureSpec.EXACTLY);

		edit.measure(wms, hms);

		SizeF size = SizeF.getValue();

		size.width = width;
		size.height = height;

		return size;
	}
	
	void setEditable(boolean editable) {
		if(!editable) {
			// The current listener is kept only if none is held yet, so a listener already held is
			// not lost.
			if(mKeyListener == null) {
				mKeyListener = mView.mEditText.getKeyListener();
			}
			
			stopEdit();

			mView.mEditText.setKeyListener(null);
		}
		else {
			if(mView.mEditText.getKeyListener() == null && 
					mKeyListener != null) 
			{
				mView.mEditText.setKeyListener(mKeyListener);
			}
		}
		
		// The field stays focusable even when not editable.
		mView.mEditText.setFocusable(true);
	}

	void setScrollEnabled(boolean value) {
		mView.mEditText.mScrollEnabled = value;
	}
	
	void setText(String text) {
		TextView.EditText edit = mView.mEditText;
		
		// The flag keeps afterTextChanged from sending this text to native code.
		edit.mPreventOnEditTextChanged = true;
		edit.setText(text);
		edit.mPreventOnEditTextChanged = false;
	}
	
	void setPlaceholder(String text) {
		mView.mEditText.setHint(text);
	}
	
	void setPlaceholderColor(int color) {
		mView.mEditText.setHintTextColor(color);
	}
	
	void setTextAlignment(int alignment) {
		int gravity;
		
		switch(alignment) {
			// Only centre alignment centres both ways; the others centre vertically. This replaces
			// the top gravity that a multi-line field was given at construction.
			case TextLayout.ALIGNMENT_CENTER: {
				gravity = Gravity.CENTER;
			} break;
			
			case TextLayout.ALIGNMENT_END: {
				gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			} break;
			
			default: {
				gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			} break;
		}
		
		mView.mEditText.setGravity(gravity);
	}
	
	void setTextColor(int textColor) {
		mView.mEditText.setTextColor(textColor);
	}
	
	void setTextInset(int left, int top, int right, int bottom) {
		mView.mEditText.setPadding(left, top, right, bottom);
	}

	void setFont(Typeface font, float fontSize) {
		mView.mEditText.setTypeface(font);
		// The size is taken in raw pixels, not scaled units.
		mView.mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

	void setSecured(boolean value) {
		TextView.EditText edit = mView.mEditText;
		
		edit.mPreventOnEditTextChanged = true;
		
		if(value) {
			edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		else {
			edit.setTransformationMethod(null);
		}
		
		edit.mPreventOnEditTextChanged = false;
	}
	
	void setReturnKeyType(int keyType) {
		int type;
		
		switch(keyType) {
			case RETURN_KEY_GO: {
				type = EditorInfo.IME_ACTION_GO;
			} break;
			
			case RETURN_KEY_NEXT: {
				type = EditorInfo.IME_ACTION_NEXT;
			} break;
			
			default: {
				type = EditorInfo.IME_ACTION_UNSPECIFIED;
			} break;
		}
		
		mView.mEditText.setImeOptions(type);
	}
	
	void setKeyboardType(int type) {
		int inputType;
		
		KeyListener listener = null;
		
		switch(type) {
			// Number pad and phone pad both get the phone input class.
			case KEYBOARD_NUMBER_PAD:
			case KEYBOARD_PHONE_PAD: {
				inputType = InputType.TYPE_CLASS_PHONE;
			} break;
			
			case KEYBOARD_DECIMAL_PAD:
			case KEYBOARD_DECIMAL_PAD_WITH_RETURN_KEY: {
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
				listener = new TextView.NumericDigitsKeyListener();
			} break;
			
			default: {
				inputType = InputType.TYPE_CLASS_TEXT;
				// A multi-line field stays multi-line.
				if(!mView.mEditText.mSingleLine) {
					inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				}
			} break;
		}
		
		// setInputType installs a key listener of its own, so whether the field is editable is
		// read first; a field that is not keeps that listener aside, as setEditable(false) does.
		boolean editable = mView.mEditText.getKeyListener() != null;
		mView.mEditText.setInputType(inputType);
		if(!editable) {
			mKeyListener = mView.mEditText.getKeyListener();
			mView.mEditText.setKeyListener(null);
		}
	
		// The decimal listener becomes the held listener. It is installed now only on an editable
		// field; otherwise setEditable(true) installs it later.
		if(listener != null) {
			mKeyListener = listener;
			
			if(editable) {
				mView.mEditText.setKeyListener(listener);
			}
		}
	}
	
	void startEdit() {
		// If focus can't be taken now, it is tried once more on a later pass, and that result is
		// ignored.
		if(!requestFocusIfPossible()) {
			mView.post(new Runnable() {
				public void run() {
					requestFocusIfPossible();
				}
			});
		}
	}
	
	void stopEdit() {
		mView.mEditText.stopEdit();
	}
	
	private final boolean requestFocusIfPossible() {
		// No focus is requested while isAttachedToWindow() is false.
		if(!isAttachedToWindow()) {
			return false;
		}
		
		boolean focused = false;
		
		TextView.EditText edit = mView.mEditText;

		// refocusing an already focused field must not be reported as a new edit session
		edit.mPreventOnFocusChanged = edit.hasFocus();

		// A field that has focus is cleared first, so the request below really moves focus to it.
		if(edit.hasFocus()) {
			edit.clearFocus();
		}
		
		focused = mView.requestFocus();
		
		edit.mPreventOnFocusChanged = false;
		
		if(focused) {
			InputMethodManager imm = (InputMethodManager) 
					Activity.mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

			// The keyboard is asked for only when focus was taken; SHOW_IMPLICIT makes it a
			// request the framework may decline.
			imm.showSoftInput(mView.mEditText, InputMethodManager.SHOW_IMPLICIT);
		}
		
		return focused;
	}
}
