/*
 * Reads text aloud with the platform text-to-speech engine and reports completion or failure to a
 * native object identified by a pointer. Calls made before the engine finishes initializing only
 * record the locale, rate and text; the init callback then applies them and starts speaking. Text
 * is split into sentences with a locale-aware BreakIterator, and each sentence is queued as an
 * utterance whose id is its index, so the completion callback can track progress in
 * mNextSentenceIndex. Pausing stops the engine, and resuming queues again from the first sentence
 * not yet reported complete. Completion and failure handling is posted to the main handler before
 * it touches state or calls native code.
 */
package sk.fentaro.android.app;

import android.speech.tts.TextToSpeech;

import com.evdavia.mwl.Native;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SpeechSynthesizer
	implements TextToSpeech.OnUtteranceCompletedListener {

	/**
	 * Zeroed by shutdown, so runnables that are already posted skip the native callbacks.
	 */
	private long mNativePtr = 0;
	private static int STATUS_NOT_INITIALIZED = 0;
	private static int STATUS_READY = 1;
	private static int STATUS_ERROR = 2;
	/**
	 * Set only by the engine's init callback; until then, setters just store their values.
	 */
	private int mTTSStatus = STATUS_NOT_INITIALIZED;
	private TextToSpeech mTTS;
	private Locale mLocale = null;
	private float mSpeechRate = 1.0f;
	private String mTextToSpeech = null;
	private ArrayList<String> mSentences = null;
	/**
	 * Index of the first sentence not yet reported complete; resuming queues sentences from here.
	 */
	private int mNextSentenceIndex = 0;
	private static int SPEAKING_STATUS_RESUMED = 0;
	private static int SPEAKING_STATUS_PAUSED = 1;
	private static int SPEAKING_STATUS_DONE = 2;
	/**
	 * DONE follows completion or an engine failure and makes isSpeaking return false.
	 */
	private int mSpeakingStatus = SPEAKING_STATUS_RESUMED;
	private HashMap<String, String> mShallowMap =
		new HashMap<String, String>(1);

	public SpeechSynthesizer(long nativePtr) {

		mNativePtr = nativePtr;
		mTTS = new TextToSpeech(
			com.evdavia.mwl.Application.sharedInstance,
			new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {

				if (status != TextToSpeech.ERROR) {

					mTTSStatus = STATUS_READY;
					handleSuccess();
				}
				else {

					mTTSStatus = STATUS_ERROR;
					handleError();
				}
			}
		});
	}

	public final void setLanguage(String language, String country) {

		mLocale = new Locale(language, country);

		if (mTTSStatus == STATUS_READY) mTTS.setLanguage(mLocale);
	}

	public final void setSpeechRate(float speechRate) {

		// Stored so handleSuccess can apply it later; for example, 0.9 becomes 0.9 * 100 / 18 =
		// 5.0 at the engine.
		mSpeechRate = speechRate;

		// same scaling as applied once the engine has initialized
		if (mTTSStatus == STATUS_READY) mTTS.setSpeechRate(speechRate * 100.0f / 18.0f);
	}

	public final void startSpeaking(String textToSpeak) {

		mTextToSpeech = textToSpeak;
		mSentences = null;
		// After an engine failure the status stays done, so the failure is not reported again.
		if (mTTSStatus != STATUS_ERROR) mSpeakingStatus = SPEAKING_STATUS_RESUMED;

		// Earlier text that the engine still speaks is stopped first, so its completions do not
		// count for this one.
		if (mTTSStatus == STATUS_READY) {
			mTTS.stop();
			startSpeaking();
		}
		else if (mTTSStatus == STATUS_ERROR) handleError();
	}

	public final void stopSpeaking() {

		mTextToSpeech = null;
		mSentences = null;

		if (mTTSStatus == STATUS_READY) mTTS.stop();
	}

	public final void pauseSpeaking() {

		if (mSpeakingStatus != SPEAKING_STATUS_PAUSED) {

			mSpeakingStatus = SPEAKING_STATUS_PAUSED;

			if (mTTSStatus == STATUS_READY) mTTS.stop();
		}
	}

	public final void resumeSpeaking() {

		// Sentences already split are reused, so a sentence cut off by the pause is spoken again
		// from its beginning.
		if (mSpeakingStatus == SPEAKING_STATUS_PAUSED) {

			mSpeakingStatus = SPEAKING_STATUS_RESUMED;

			if (mTTSStatus == STATUS_READY) startSpeaking();
		}
	}

	public final boolean isSpeaking() {

		return (mTextToSpeech != null) &&
			((mSpeakingStatus == SPEAKING_STATUS_PAUSED) ||
			(mSpeakingStatus == SPEAKING_STATUS_RESUMED));
	}

	public final void shutdown() {

		mNativePtr = 0;
		mTTS.shutdown();
	}

	private final void handleSuccess() {

		if (mLocale != null) mTTS.setLanguage(mLocale);
		if (mSpeechRate >= 0) {

			mTTS.setSpeechRate(mSpeechRate * 100.0f / 18.0f);
		}
		mTTS.setOnUtteranceCompletedListener(this);
		if ((mTextToSpeech != null) &&
			(mSpeakingStatus != SPEAKING_STATUS_PAUSED)) {

			startSpeaking();
		}
	}

	private final void startSpeaking() {

		if ((mTextToSpeech != null) &&
			(mSpeakingStatus == SPEAKING_STATUS_RESUMED)) {

			// Splitting happens once per text; startSpeaking(String) and stopSpeaking clear
			// mSentences to force a new split.
			if (mSentences == null) {

				BreakIterator iterator = BreakIterator.getSentenceInstance(
					(mLocale != null) ? mLocale : Locale.getDefault());
				iterator.setText(mTextToSpeech);

				int begin = iterator.first();
				ArrayList<String> sentences = new ArrayList<String>();

				for (int end = iterator.next(); end != BreakIterator.DONE; end =
					iterator.next()) {

					// Each slice runs from the previous boundary to the next, so together the
					// slices cover the whole text.
					sentences.add(mTextToSpeech.substring(begin, end));
					begin = end;
				}

				mSentences = sentences;
				mNextSentenceIndex = 0;
			}

			int count = mSentences.size();

			// Text with no sentences has nothing to wait for: it completes as if the sentence
			// before its first had just been spoken.
			if (count == 0) onUtteranceCompleted("-1");

			for (int i = mNextSentenceIndex; i < count; i++) {

				// The utterance id is the sentence index, which onUtteranceCompleted parses back;
				// QUEUE_ADD keeps the sentences in order.
				HashMap<String, String> map = new HashMap<String, String>(1);
				map.put(
					TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
					Integer.toString(i));
				mTTS.speak(
					mSentences.get(i), TextToSpeech.QUEUE_ADD, map);
			}
		}
	}

	private final void handleError() {

		// Failure is reported at most once until startSpeaking resets the status, and it is
		// reported on the main handler thread.
		if (mSpeakingStatus != SPEAKING_STATUS_DONE) {

			mSpeakingStatus = SPEAKING_STATUS_DONE;
			Native.thread_mainHandler.post(
				new Runnable() {

					@Override
					public void run() {

						if (mNativePtr != 0) onSpeechFailed(mNativePtr);
					}
				});
		}
	}

	@Override
	public void onUtteranceCompleted(final String utteranceId) {

		// Runs on the engine's thread; the shared fields are read and changed only inside the
		// posted runnable.
		final int nextSentenceIndex = Integer.parseInt(utteranceId) + 1;
		Native.thread_mainHandler.post(
			new Runnable() {

				@Override
				public void run() {

					// Completions that arrive while paused or after done are ignored.
					if (mSpeakingStatus == SPEAKING_STATUS_RESUMED) {

						if (mSentences != null) {

							// Math.max keeps the index from moving backwards if completions arrive
							// late or out of order.
							mNextSentenceIndex = Math.max(
								mNextSentenceIndex, nextSentenceIndex);
							// Completion is reported only once the last sentence finishes. Empty
							// text gives no sentences and is completed when it is started.
							if (mNextSentenceIndex >= mSentences.size()) {

								mSpeakingStatus = SPEAKING_STATUS_DONE;
								if (mNativePtr != 0) {

									onSpeechCompleted(mNativePtr);
								}
							}
						}
					}
				}
			});
	}

	public static native void onSpeechCompleted(long nativePtr);

	public static native void onSpeechFailed(long nativePtr);
}
