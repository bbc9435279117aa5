/*
 * Builds the Retrofit instance through which the interface's endpoint methods become HTTP calls,
 * with JSON replies parsed by Gson.
 */
package com.jalmerex.india.ApiClient;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://backend.example/money_talk/service_money/";


    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(50000, TimeUnit.MILLISECONDS)
                .readTimeout(50000,TimeUnit.MILLISECONDS).build();


        // A new client and Retrofit are built on every call; the system property api.base.url,
        // when set, replaces BASE_URL, and 50000 ms means 50-second connect and read timeouts.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }
}
