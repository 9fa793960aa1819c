package com.drasavik.tiktok.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Fetches the page at an absolute URL; the client's base URL is not used.
     */
    @GET
    Call<ResponseBody> fetchPage(@Url String url);
}
