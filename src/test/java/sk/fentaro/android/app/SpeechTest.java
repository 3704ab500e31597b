package sk.fentaro.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Speech. The test plays the engine: it starts it and tells which utterance is done. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
  /**
   * The three sentences become utterances 0, 1 and 2; done() finishes them by these indices.
   */
  private static final String TEXT = "First sentence. Second one! Third?";

  @Before
  public void launch() {
    CoreLog.launch();
    CoreLog.clear();
  }

  private static ShadowTextToSpeech engine() {
    return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
  }

  /**
   * The language is set before the engine reports ready. The first test checks that en-GB still
   * reaches the engine.
   */
  private static SpeechSynthesizer ready(long ptr) {
    SpeechSynthesizer synthesizer = new SpeechSynthesizer(ptr);
    synthesizer.setLanguage("en", "GB");
    engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    // Robolectric's engine would finish every utterance at once; here the test finishes them.
    ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(null);
    return synthesizer;
  }

  /**
   * Utterance ids are the sentence index as a decimal string, counted from 0.
   */
  private static void done(SpeechSynthesizer synthesizer, int sentence) {
    synthesizer.onUtteranceCompleted(Integer.toString(sentence));
    CoreLog.idle();
  }

  @Test
  public void speaksSentenceBySentenceAndCompletesAfterTheLast() {
    SpeechSynthesizer synthesizer = ready(500);
    synthesizer.setSpeechRate(0.36f);
    synthesizer.startSpeaking(TEXT);
    // Each piece keeps the spaces that follow its end mark. The last piece has none left.
    assertEquals(List.of("First sentence. ", "Second one! ", "Third?"), engine().getSpokenTextList());
    assertEquals(new Locale("en", "GB"), engine().getCurrentLanguage());
    assertEquals(TextToSpeech.QUEUE_ADD, engine().getQueueMode());
    done(synthesizer, 0);
    done(synthesizer, 1);
    // Finishing sentences other than the last reports nothing to the core.
    assertEquals(List.of(), CoreLog.lines());
    done(synthesizer, 2);
    assertEquals(List.of("onSpeechCompleted nativePtr=500"), CoreLog.lines());
  }

  @Test
  public void newTextStopsWhatTheEngineStillSpeaks() {
    SpeechSynthesizer synthesizer = ready(505);
    synthesizer.startSpeaking(TEXT);
    // Even empty text stops what the engine still has queued.
    synthesizer.startSpeaking("");
    assertEquals(true, engine().isStopped());
  }

  @Test
  public void resumeStartsAgainFromTheFirstUnfinishedSentence() {
    SpeechSynthesizer synthesizer = ready(501);
    synthesizer.startSpeaking(TEXT);
    done(synthesizer, 0);
    synthesizer.pauseSpeaking();
    assertEquals(true, engine().isStopped());
    // A sentence that ends while paused does not count.
    done(synthesizer, 1);
    synthesizer.resumeSpeaking();
    List<String> spoken = engine().getSpokenTextList();
    // The first three entries come from the first start. Sentence 0 ended before the pause and
    // sentence 1 ended while paused, so the resume starts again at sentence 1.
    assertEquals(List.of("Second one! ", "Third?"), spoken.subList(3, spoken.size()));
    synthesizer.stopSpeaking();
    // A completion that arrives after stopSpeaking reports nothing.
    done(synthesizer, 2);
    assertEquals(List.of(), CoreLog.lines());
  }

  @Test
  public void isSpeakingOnlyWhileThereIsTextBeingSpokenOrPaused() {
    SpeechSynthesizer synthesizer = ready(503);
    assertEquals(false, synthesizer.isSpeaking());
    synthesizer.startSpeaking(TEXT);
    synthesizer.pauseSpeaking();
    assertEquals(true, synthesizer.isSpeaking());
    synthesizer.stopSpeaking();
    assertEquals(false, synthesizer.isSpeaking());
  }

  @Test
  public void withNoLanguageSetTheTextIsSplitInTheDefaultLocale() {
    // setLanguage is never called here, so splitting relies on the default locale.
    SpeechSynthesizer synthesizer = new SpeechSynthesizer(504);
    engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    synthesizer.startSpeaking(TEXT);
    assertEquals(List.of("First sentence. ", "Second one! ", "Third?"), engine().getSpokenTextList());
  }

  @Test
  public void engineFailureIsReportedOnce() {
    SpeechSynthesizer synthesizer = new SpeechSynthesizer(502);
    engine().getOnInitListener().onInit(TextToSpeech.ERROR);
    synthesizer.startSpeaking(TEXT);
    // The second start after a failed init adds no second failure line.
    synthesizer.startSpeaking(TEXT);
    CoreLog.idle();
    assertEquals(List.of("onSpeechFailed nativePtr=502"), CoreLog.lines());
  }
}
