/*
 * Turns a shared pin link into a download through two asynchronous requests. fetchPage requests
 * the link only to learn the URL the response finally came from, trims it at /sent and passes it
 * to parseAndDownload. That method fetches the page, reads the JSON page state from its
 * __PWS_DATA__ script tag and chooses a story-pin video, a regular video or the original image
 * before starting a DownloadTask. Any parse or network failure ends in a toast carrying the
 * exception message.
 */
package com.drasavik.tiktok.Utils;

import android.content.Context;
import android.widget.Toast;

import com.drasavik.tiktok.network.ApiClient;
import com.drasavik.tiktok.network.ApiService;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFetcher {

    private  Context context;

    public VideoFetcher(Context context) {
        this.context = context;
    }

    public  void fetchPage(String s) {

        ApiService apiService = ApiClient.createRetrofit(context, true).create(ApiService.class);
        Call<ResponseBody> call = apiService.fetchPage(s);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // response.raw().request() is the last request OkHttp sent, so after redirects
                    // this is the final URL rather than the input.
                    String finalUrl = response.raw().request().url().toString();

                    // Keep the part of the redirected URL before "/sent"
                    String[] parts = finalUrl.split("/sent");
                    // Without /sent in the URL, split returns the whole URL as parts[0]; with it,
                    // x/pin/123/sent/?a gives part1 x/pin/123.
                    String part1 = parts[0];

                    String name = extractFileName(part1);
                    parseAndDownload(part1, name);
                } catch (Exception e) {

                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The greedy .* ties the match to the last slash followed by a run of non-slash, non-?
     * characters: x/pin/12345/ gives 12345 and x/b?q=1 gives b, while a string with no such slash
     * comes back unchanged.
     */
    public static String extractFileName(String s) {
        String regex = ".*/([^/?]+).*";
        return s.replaceFirst(regex, "$1");
    }




    public  void parseAndDownload(String s, String name) {
        ApiService apiService = ApiClient.createRetrofit(context , true).create(ApiService.class);
        Call<ResponseBody> call = apiService.fetchPage(s);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = null;
                try {
                    // A non-successful response falls through silently with no toast.
                    if (response.isSuccessful()) {
                        body = response.body();
                        String responseBody = body.string();

                        // Extract the inner JSON content of the script tag containing the page data
                        String jsonString = org.jsoup.Jsoup.parse(responseBody).select("script[id=\"__PWS_DATA__\"]").first().data();

                        // Parse the string as JSON for further processing
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // Extract the pin data from the page state
                        String pinResourceKey = jsonObject.getJSONObject("props")
                                .getJSONObject("initialReduxState")
                                .getJSONObject("resources")
                                .getJSONObject("PinResource")
                                .keys().next();

                        JSONObject pinResource = jsonObject.getJSONObject("props")
                                .getJSONObject("initialReduxState")
                                .getJSONObject("resources")
                                .getJSONObject("PinResource")
                                .getJSONObject(pinResourceKey);

                        JSONObject data = pinResource.getJSONObject("data");


                        // get throws when the key is missing, while JSONObject.NULL.equals(null)
                        // is true, so a present JSON null counts as absent; story pins are checked
                        // first, so a pin with both fields takes the story branch.
                        boolean isStoryPin = !(data.get("story_pin_data").equals(null));
                        boolean isVideo = !(data.get("videos").equals(null));
                        if (isStoryPin) {
                            JSONObject videoArray = data.getJSONObject("story_pin_data").getJSONArray("pages").getJSONObject(0).getJSONObject("video").getJSONObject("video_list").getJSONObject("V_HLSV3_MOBILE");
                            // Convert the formatted URL to a String
                            String formattedUrl = videoArray.getString("url").replace("hls", "720p").replace(".m3u8", ".mp4");
                            String thumbnailImage = videoArray.getString("thumbnail");

                            new DownloadTask(context, formattedUrl, thumbnailImage, true).execute();

                        } else if (isVideo) {

                            String MainURL = String.valueOf(data.getJSONObject("videos").getJSONObject("video_list").getJSONObject("V_720P").get("url"));
                            String ImageURL = String.valueOf(data.getJSONObject("videos").getJSONObject("video_list").getJSONObject("V_720P").get("thumbnail"));

                            new DownloadTask(context, MainURL, ImageURL, true).execute();


                        } else {
                            // The original image URL is passed as both the media URL and the
                            // thumbnail URL.
                            String MainURL = String.valueOf(data.getJSONObject("images").getJSONObject("orig").get("url"));
                            String ImageURL = String.valueOf(data.getJSONObject("images").getJSONObject("orig").get("url"));

                            new DownloadTask(context, MainURL, ImageURL, false).execute();
                        }

                    }
                } catch (Exception e) {

                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
