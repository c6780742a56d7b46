/*
 * Wraps one system SpeechRecognizer and forwards the recognised text to a single ResultCallback.
 * startListening stores the callback and the partial-results flag, then starts a free-form
 * recognition. The recogniser calls back into this object, and both onResults and onPartialResults
 * go through deliver. Each startListening call replaces the callback, so only the most recent
 * caller hears later results.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Speech to text through the system recogniser. Build it on the main thread.
 */
public class VoiceInput implements RecognitionListener {

    public interface ResultCallback {
        void onResult(String result);
    }

    public SpeechRecognizer recognizer;
    public ResultCallback callback;
    /**
     * Checked in onPartialResults, so partial bundles are ignored unless the current call asked
     * for them.
     */
    public boolean partialResults;

    public VoiceInput(Context context) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
    }

    /**
     * Starts one recognition. The best final result reaches callback; with partialResults the
     * text heard so far reaches it too while the user is still speaking.
     */
    public void startListening(boolean partialResults, ResultCallback callback) {
        // Set before startListening, so any result from this run already sees the new flag and
        // callback.
        this.partialResults = partialResults;
        this.callback = callback;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, partialResults);
        recognizer.startListening(intent);
    }

    /**
     * Passes the first (best) entry of RESULTS_RECOGNITION, if any, to the callback.
     */
    public void deliver(Bundle results) {
        // The list is ordered best first; with a null or empty list nothing is sent, so deliver
        // never passes null to the callback. For example, the list spoken words, spoken word
        // delivers spoken words.
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            callback.onResult(texts.get(0));
        }
    }

    @Override
    public void onResults(Bundle results) {
        deliver(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (this.partialResults) {
            deliver(partialResults);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Errors are ignored, so a failed recognition never reaches the callback and the caller's
     * field is left unchanged.
     */
    @Override
    public void onError(int error) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
