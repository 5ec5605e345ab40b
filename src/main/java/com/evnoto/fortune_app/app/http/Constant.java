/*
 * Builds the content URIs for download update, complete and delete events, and exposes the matcher
 * that maps them to codes 1, 2 and 3.
 */
package com.evnoto.fortune_app.app.http;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;

public interface Constant {
	UriMatcher matcher = MyUriMatcher.downloadUriMatcher;
	Uri BaseDownLoadUri = Uri.EMPTY.buildUpon().scheme(ContentResolver.SCHEME_CONTENT).authority("com.hanze.download").build();
	Uri URIUPDATE = BaseDownLoadUri.buildUpon().path("update").build();
	Uri URICOMPLETE = BaseDownLoadUri.buildUpon().path("complete").build();
	Uri URIDELETE = BaseDownLoadUri.buildUpon().path("delete").build();
}
