/*
 * Runs the voice tab: onCreateView binds the language labels and the microphone, translate and
 * speak controls, and each of them reads the language settings from the ArtApplication singleton
 * at the moment it runs. Speech recognised through VoiceInput fills the input field. translate
 * sends that text to ApiClient and writes the first translation into translationText. speak then
 * reads translationText back, asks ApiClient to synthesize it in the target language and plays the
 * returned audio, so it only has something to say after a translation has arrived.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galravia.art.ArtApplication;
import com.galravia.art.AudioConfig;
import com.galravia.art.InputText;
import com.galravia.art.R;
import com.galravia.art.TextTranslateReq;
import com.galravia.art.TextTranslateResponse;
import com.galravia.art.TextVoiceTranslateReq;
import com.galravia.art.TextVoiceTranslateResponse;
import com.galravia.art.VoiceCode;

import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Response;

/**
 * Voice tab: translates the typed or spoken text from languageCode to defaultLanguageCode and
 * speaks the translation.
 */
public class VoiceFragment extends Fragment {
    public TextView sourceButton, targetButton, translationText;
    public EditText inputField;
    public VoiceInput voiceInput;
    /**
     * Kept so the previous clip can be released before the next one starts; null until the first
     * successful speak.
     */
    public MediaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voice, container, false);
        sourceButton = rootView.findViewById(R.id.tv_source_language);
        targetButton = rootView.findViewById(R.id.tv_target_language);
        inputField = rootView.findViewById(R.id.et_voice_text);
        translationText = rootView.findViewById(R.id.tv_translation);
        // Fills both labels before any listener can fire, so they show the stored choice on first
        // display.
        showLanguages();
        // The dialog stores the choice in ArtApplication before calling back.
        sourceButton.setOnClickListener(v -> new LanguageSelectDialog(requireContext()).showWithListener(false, isTarget -> showLanguages()));
        targetButton.setOnClickListener(v -> new LanguageSelectDialog(requireContext()).showWithListener(true, isTarget -> showLanguages()));

        // Built once per view creation; VoiceInput creates the system recogniser in its
        // constructor, so this runs on the main thread inside onCreateView.
        voiceInput = new VoiceInput(requireContext());
        rootView.findViewById(R.id.tv_mic).setOnClickListener(v -> {
            // Same as the chat tab: without RECORD_AUDIO, ask with code 200 and stop there.
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{
                                Manifest.permission.RECORD_AUDIO
                        }, 200);
                return;
            }
            // false asks for the final result only, so the field is replaced once per utterance
            // rather than on every partial guess.
            voiceInput.startListening(false, result -> inputField.setText(result));
        });
        rootView.findViewById(R.id.tv_translate).setOnClickListener(v -> translate());
        rootView.findViewById(R.id.tv_speak).setOnClickListener(v -> speak());
        return rootView;
    }

    /**
     * Called again after each dialog choice, so both labels always follow the shared settings
     * rather than a local copy.
     */
    public final void showLanguages() {
        sourceButton.setText(ArtApplication.getInstance().languageName);
        targetButton.setText(ArtApplication.getInstance().defaultLanguageName);
    }

    public final void translate() {
        String text = inputField.getText().toString().trim();
        // Blank or whitespace-only input sends no request.
        if (text.length() == 0) {
            return;
        }
        TextTranslateReq req = new TextTranslateReq();
        // Languages are read at click time, so a change made in the dialog applies to the next
        // request without rebuilding anything.
        req.source = ArtApplication.getInstance().languageCode;
        req.target = ArtApplication.getInstance().defaultLanguageCode;
        req.q = text;
        ApiClient.getInstance().translate(req).enqueue(new ApiCallback<TextTranslateResponse>() {
            // Failures are dropped; translationText keeps whatever it showed before.
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onResponse(Response<TextTranslateResponse> response) {
                try {
                    // A missing body, an empty translations list or any null step throws and is
                    // caught below, leaving the old text shown.
                    translationText.setText(response.body().data.translations.get(0).translatedText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void speak() {
        // Speaks what was last translated, not the input field, so nothing happens until a
        // translation has been shown.
        String text = translationText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        TextVoiceTranslateReq req = new TextVoiceTranslateReq();
        req.input = new InputText();
        req.input.text = text;
        req.voice = new VoiceCode();
        // Only the target language code is set on the voice; no particular voice is named.
        req.voice.languageCode = ArtApplication.getInstance().defaultLanguageCode;
        req.audioConfig = new AudioConfig();
        // LINEAR16 requests 16-bit linear PCM audio, which is what the player reads from the file
        // written below.
        req.audioConfig.audioEncoding = "LINEAR16";
        ApiClient.getInstance().synthesize(req).enqueue(new ApiCallback<TextVoiceTranslateResponse>() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onResponse(Response<TextVoiceTranslateResponse> response) {
                try {
                    // audioContent is base64; it is written to the cache and played from there.
                    File file = new File(requireContext().getCacheDir(), "voice.wav");
                    // The same cache file is overwritten on every call, so only the latest clip is
                    // kept; try-with-resources closes it before the player opens it.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(Base64.decode(response.body().audioContent, Base64.DEFAULT));
                    }
                    // Releasing the old player frees its resources before it is replaced, and
                    // stops a clip that is still playing.
                    if (player != null) {
                        player.release();
                    }
                    player = new MediaPlayer();
                    player.setDataSource(file.getAbsolutePath());
                    // prepare blocks until the file is ready; any decode or read failure lands in
                    // the catch and nothing plays.
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
