/*
 * Holds the single UriMatcher for download URIs, and a static block registers update, complete and
 * delete as codes 1, 2 and 3.
 */
package com.evnoto.fortune_app.app.http;

import android.content.UriMatcher;

class MyUriMatcher {
	private MyUriMatcher() {
	}

	final static UriMatcher downloadUriMatcher = new UriMatcher(UriMatcher.NO_MATCH) {
		@Override
		public void addURI(String authority, String path, int code) {
			// once initialized, no further URIs can be registered
			if (init) {
				return;
			}
			super.addURI(authority, path, code);
		}
	};

	private static boolean init;

	static {
		downloadUriMatcher.addURI("com.hanze.download", "update", 1);
		downloadUriMatcher.addURI("com.hanze.download", "complete", 2);
		downloadUriMatcher.addURI("com.hanze.download", "delete", 3);
		// This is set only after the three entries are added, because the addURI override checks
		// it on every call.
		init = true;
	}

}
