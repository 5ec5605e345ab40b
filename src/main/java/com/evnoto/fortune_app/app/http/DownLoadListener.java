/*
 * Observes content changes and turns download URIs into numbered events for subclasses.
 */
package com.evnoto.fortune_app.app.http;

import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

public abstract class DownLoadListener extends ContentObserver implements Constant
{
	public DownLoadListener(Handler handler)
	{
		super(handler);
	}

	@Override
	public boolean deliverSelfNotifications()
	{
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri)
	{
		// Unmatched URIs are dropped, so downLoadEvent only sees codes 1, 2 or 3 from
		// MyUriMatcher; for example, URIUPDATE gives 1.
		super.onChange(selfChange, uri);
		int match = matcher.match(uri);
		if (UriMatcher.NO_MATCH == match) {
			return;
		}
		downLoadEvent(match, uri);
	}

	public abstract void downLoadEvent(int match, @NonNull Uri uri);
}
