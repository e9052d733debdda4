package util;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.ZoneVidAppShareImage;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit client of the backend. Its base URL is the setting R.string.backend_url
 * (res/values/settings.xml), or the system property backend.url when set (tests start the server
 * on a free port). The client is built again when the URL has changed since the last call.
 */
public class APIClient {
    private static Retrofit retrofit = null;
    private static String baseUrl = "";

    public static Retrofit getClient() {
        String url = System.getProperty("backend.url");
        if (url == null) {
            url = ZoneVidAppShareImage.getAppInstance().getString(R.string.backend_url);
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
