/*
 * Builds Retrofit instances whose HTTP client waits up to three minutes to connect, read and
 * write, follows redirects only when asked, and stamps each request with a custom User-Agent.
 * createRetrofit pairs a lenient Gson converter with a fresh client from createClient, which
 * installs UserAgentInterceptor. The interceptor builds its header once, at construction, from the
 * app label, package name, SDK level, OkHttp version and device name.
 */
package com.drasavik.tiktok.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    static class UserAgentInterceptor implements Interceptor {

        private String userAgent;

        UserAgentInterceptor(Context context) {
            // The header is the app name, fixed text, then the package name and SDK level in
            // brackets, followed by OkHttp's own user agent and the device name.
            this.userAgent = getAppName(context) + "/5.1.1 (" + context.getPackageName()
                    + "; build:26 Android SDK " + Build.VERSION.SDK_INT
                    + ") " + Version.userAgent() + " "+ getDeviceName();

        }

        /**
         * Uppercases the first letter at the start and after any whitespace, and leaves all other
         * characters as they are. For example, "abc 9xyz" becomes "Abc 9Xyz", because a digit does
         * not use up the pending capital. Empty or null input is returned unchanged.
         */
        private String capitalizeWords(String phrase) {
            if (TextUtils.isEmpty(phrase)) return phrase;
            final char[] buffer = phrase.toCharArray();
            final StringBuilder sb = new StringBuilder();
            boolean capitalizeNext = true;
            for (char ch : buffer) {
                if (capitalizeNext && Character.isLetter(ch)) {
                    sb.append(Character.toUpperCase(ch));
                    capitalizeNext = false;
                    continue;
                } else if (Character.isWhitespace(ch)) {
                    capitalizeNext = true;
                }
                sb.append(ch);
            }
            return sb.toString();
        }
        private String getDeviceName() {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The prefix test is case-sensitive. When the model already starts with the maker, the
            // maker is not repeated; otherwise the maker is capitalized and put before the
            // unmodified model.
            if (model.startsWith(manufacturer)) {
                return capitalizeWords(model);
            } else {
                return capitalizeWords(manufacturer) + " " + model;
            }
        }
        public String getAppName(Context context) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // labelRes is 0 when the label was not given as a resource, and then the plain label
            // text is used instead.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        }

        public Response intercept(Chain chain)
                throws IOException {

            Request originalRequest = chain.request();
            // Removing before adding leaves exactly one User-Agent value, even if the request
            // already carried one.
            Request requestWithUserAgent = originalRequest
                    .newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    public static Retrofit createRetrofit(Context context, boolean followRedirects) {


        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        String BaseUrl = "https://your.api.url/";
        // Each call builds a new client, so redirect handling is fixed per Retrofit instance.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .client(createClient(context, followRedirects))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }

    private static OkHttpClient createClient(Context context, boolean followRedirects) {
        return new OkHttpClient()
                .newBuilder()
                .followRedirects(followRedirects)
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .addInterceptor(new UserAgentInterceptor(context))
                .build();
    }
}
