/*
 * Builds one Retrofit ApiService lazily and gives every caller the same instance. The system
 * properties are read only on that first build, so setting them later changes nothing. The OkHttp
 * client gets a header interceptor only when art.api.key is non-empty, the base address falls back
 * to a built-in one when art.api.url is unset, Gson converts request and reply bodies, and
 * IdentityCallAdapterFactory.factory adapts the Call return types.
 */
package unnamed;

import com.galravia.art.ArtGet2;
import com.galravia.art.ArtImgResponse2;
import com.galravia.art.ArtImgStatusResponse2;
import com.galravia.art.ChatGpt;
import com.galravia.art.ChatMessageResponse;
import com.galravia.art.ChatMessageTempResponse;
import com.galravia.art.ChatTempGpt;
import com.galravia.art.TextTranslateReq;
import com.galravia.art.TextTranslateResponse;
import com.galravia.art.TextVoiceTranslateReq;
import com.galravia.art.TextVoiceTranslateResponse;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The one service for chat, text completion, image generation, translation and speech. It is
 * built on first use; every call goes to the address in the art.api.url system property, with
 * the art.api.key property, when set, sent as the Authorization header.
 */
public class ApiClient {

    private static ApiService service;

    /**
     * synchronized, so two threads arriving first cannot each build a service and overwrite one
     * another.
     */
    public static synchronized ApiService getInstance() {
        if (service == null) {
            final String key = System.getProperty("art.api.key", "");
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (!key.isEmpty()) {
                // header() replaces any Authorization value the request already carries rather
                // than adding a second one.
                client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + key).build()));
            }
            // Retrofit rejects a base URL without a trailing slash, and the relative paths below
            // are appended after it, so a custom art.api.url must end in '/'.
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("art.api.url", "https://api.openai.com/"))
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(IdentityCallAdapterFactory.factory)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    public interface ApiService {
        @POST("v1/chat/completions")
        Call<ChatMessageResponse> createChatCompletion(@Body ChatGpt chatGpt);

        @POST("v1/completions")
        Call<ChatMessageTempResponse> requestTempCompletion(@Body ChatTempGpt chatTempGpt);

        @POST("v1/images/generate")
        Call<ArtImgResponse2> generate(@Body ArtGet2 artGet);

        /**
         * taskId fills the {taskId} segment and is URL-encoded by Retrofit.
         */
        @GET("v1/images/status/{taskId}")
        Call<ArtImgStatusResponse2> getStatus(@Path("taskId") String taskId);

        @POST("language/translate/v2")
        Call<TextTranslateResponse> translate(@Body TextTranslateReq req);

        @POST("v1/text:synthesize")
        Call<TextVoiceTranslateResponse> synthesize(@Body TextVoiceTranslateReq req);
    }
}
