/*
 * Wraps one Android EditText in a ViewGroup and reports its events to native code through the
 * proxy's _nativePtr. Focus gained and lost, text edits, enter and the back key each go to a
 * static native method. Public flags on the EditText let the proxy silence those reports while it
 * changes text or focus itself. The EditText always takes the full size its parent offers, but it
 * keeps its natural measured size for the proxy's measureSize.
 */
package com.evdavia.mwl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@SuppressLint("ViewConstructor")
public class TextView extends ViewGroup {
	
	/**
	 * Accepts digits plus '.' and ',' and reports a decimal number input type.
	 */
	static class NumericDigitsKeyListener extends DigitsKeyListener {
		
		protected char[] getAcceptedChars() {
	         return new char[] {'0','1','2','3','4','5','6','7','8','9', '.', ',' };
		}
		
		public int getInputType() {
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}
	}
	
	static class EditText extends android.widget.EditText {
		private TextViewProxy mProxy = null;
		public final boolean mSingleLine;
		
		/**
		 * Window token saved when an edit began; the focus-loss runnable uses it to hide the
		 * keyboard and then clears it.
		 */
		IBinder mWindowToken = null;
		
		/**
		 * Set by the proxy around setText and setSecured so text changes made from code are not
		 * reported as edits.
		 */
		public boolean mPreventOnEditTextChanged = false;
		/**
		 * Set by the proxy while it refocuses an already focused field, so the focus listener
		 * ignores that drop and regain.
		 */
		public boolean mPreventOnFocusChanged = false;
		/**
		 * When false, dispatchTouchEvent swallows move events.
		 */
		public boolean mScrollEnabled = true;
		
		/**
		 * Natural size from the framework's own measure, saved before onMeasure replaces it with
		 * the parent's size.
		 */
		public int mOriginalMeasuredWidth = 0;
		public int mOriginalMeasuredHeight = 0;
		
		public EditText(TextViewProxy proxy, boolean singleLine) {
			super(Activity.mMainActivity);
			
			mProxy = proxy;
			mSingleLine = singleLine;
			
			setLines(1);
			
			setSingleLine(singleLine);
			
			setVerticalScrollBarEnabled(false);
			
			if(singleLine) {
				setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			else {
				setGravity(Gravity.TOP | Gravity.LEFT);
			}
			
			setFocusable(true);
			
			// With no background and zero padding, the text's insets come only from
			// TextViewProxy.setTextInset.
			setBackgroundDrawable(null);
			setPadding(0, 0, 0, 0);
			
			setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean isFocused) {
					if(mPreventOnFocusChanged) {
						return;
					}
					
					if(isFocused) {
						// An edit begins only when the view has a window token; that token is kept
						// for hiding the keyboard later.
						IBinder token = getWindowToken();
						
						if(token != null) {
							native_onEditBegan(mProxy._nativePtr);
							
							mWindowToken = token;
						}
					}
					else {
						// Every focus loss not suppressed by mPreventOnFocusChanged ends the edit
						// on the native side.
						native_onEditFinished(mProxy._nativePtr);
						
						// hide the keyboard unless focus moved to another text field
						post(new Runnable() {
							public void run() {
								Activity activity = Activity.mMainActivity;
							
								if(activity != null) {
									View focus = activity.getCurrentFocus();
									
									if(!(focus instanceof EditText)) {
										InputMethodManager imm = (InputMethodManager) 
												getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
										
										if(mWindowToken != null) {
											imm.hideSoftInputFromWindow(mWindowToken, 0);
										}
										
										imm.hideSoftInputFromWindow(null, 0);
									}
								}
								
								mWindowToken = null;
							}
						});
					}
				}
			});
			
			addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Only user edits reach native code; changes made by the proxy under the flag
					// are skipped.
					if(!mPreventOnEditTextChanged) {
						native_onEditTextChanged(mProxy._nativePtr, s.toString());
					}
				}
			});
			
			setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(android.widget.TextView view, int actionId,
						KeyEvent event) 
				{
					if(mSingleLine) {
						// A hardware enter key comes with its key event, on key down and on key up,
						// and is reported once, on key up; an IME action comes with no key event.
						// In single-line mode the event is always consumed.
						if(event == null || event.getAction() == KeyEvent.ACTION_UP)
						{
							native_onEnterButtonClicked(mProxy._nativePtr);
						}
						
						return true;
					}
					
					// Returning false in multi-line mode leaves the action to the framework's
					// default handling.
					return false;
				}
			});
		}

		/**
		 * With no view to move to, focus navigation never leaves this field.
		 */
		@Override
		public View focusSearch(int direction) {
			return null;
		}
		
		@Override
		public final void clearFocus() {
			// The field is made unfocusable while focus is cleared, so it is not picked again as
			// the view to take focus. Afterward it is made focusable, including in touch mode.
			setFocusable(false);
			setFocusableInTouchMode(false);
			
			super.clearFocus();
			
			setFocusable(true);
			setFocusableInTouchMode(true);
		}
		
		final void stopEdit() {
			clearFocus();
		}

		@Override
		public final int getMinimumHeight() {
			// Fixed minimum height of 30px; TextView.getMinimumHeight returns it too.
			return 30;
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			boolean processed = false;

			// Back is handled on key up only: native code hears a cancel, the keyboard hides and
			// focus is cleared on a later pass. The event is then consumed; back key down goes on
			// to the framework.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				native_onCancelButtonClicked(mProxy._nativePtr);
				
				hideKeyboard();
				
				post(new Runnable() {
					public void run() {
						clearFocus();
					}
				});
				
				processed = true;
			}
			
			if(!processed) {
				processed = super.onKeyPreIme(keyCode, event);
			}
			
			return processed;
		}
		
		private final void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// keep the natural size, but always take the full size offered by the parent
			mOriginalMeasuredWidth = getMeasuredWidth();
			mOriginalMeasuredHeight = getMeasuredHeight();
			
			// The measured size is always the spec size, whatever the mode. Under an UNSPECIFIED
			// height spec of 0 the measured height is 0, which is why the natural size is saved
			// above.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}
		
		public final int getContentHeight() {
			Layout layout = getLayout();
			
			// Returns 0 before a text layout exists.
			return layout != null ? layout.getHeight() : 0;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			if(!isEnabled()) {
				return false;
			}

			if(!mScrollEnabled) {
				// With scrolling off, drag moves are consumed with just a redraw; down and up
				// events still reach the field.
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					invalidate();
					
					return true;
				}
			}
			
			return super.dispatchTouchEvent(event);
		}

		@Override
		public boolean isOpaque() {
			return false;
		}

		@Override
		protected void onDetachedFromWindow () {
			super.onDetachedFromWindow();
			
			// A field detached while focused hides the keyboard and drops focus on a later pass.
			if(hasFocus()) {
				hideKeyboard();

				post(new Runnable() {
					public void run() {
						clearFocus();
					}
				});
			}
		}
	}
	
	public final EditText mEditText;
	
	public final boolean mSingleLine;
	
	public TextView(final long nativePtr,
					boolean singleLine)
	{
		mSingleLine = singleLine;
		
		// The proxy is built and passed to initialize before the EditText, which stores the proxy
		// to reach _nativePtr in its callbacks.
		TextViewProxy proxy = new TextViewProxy(this, false, nativePtr);
		
		initialize(proxy);

		mEditText = new EditText(proxy, singleLine);
		addView(mEditText);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
		super.onLayout(isChanged, left, top, right, bottom);
	}
	
	/**
	 * Each native callback gets the native pointer given to this view's constructor.
	 */
	public static native void native_onEditBegan(long nativePtr);
	public static native void native_onEditFinished(long nativePtr);
	public static native void native_onEditTextChanged(long nativePtr, String text);
	public static native void native_onEnterButtonClicked(long nativePtr);
	public static native void native_onCancelButtonClicked(long nativePtr);

	@Override
	public int getMinimumHeight () {
		return mEditText.getMinimumHeight();
	}

}
