package com.evnoto.fortune_app.app.http;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttp clients. Requests with tags 1 to 49 use normarlClient, tag 50 uses client,
 * every other tag (file transfers) uses fileClient.
 */
public interface HttpConstant {
	OkHttpClient normarlClient = new OkHttpClient.Builder().build();
	OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkInterceptor()).build();
	OkHttpClient fileClient = new OkHttpClient.Builder().build();
}
