/*
 * This OkHttp interceptor passes each request on unchanged and returns the response from the rest
 * of the chain.
 */
package com.evnoto.fortune_app.app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		return chain.proceed(request);
	}
}
