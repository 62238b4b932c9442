package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ShareSDK's one-key share panel (the SDK and the social platforms are not here). show()
 * shares the content to one stand-in platform, keeps it in {@link #shared} and tells the callback on
 * the main thread; content with neither text nor an image is refused.
 */
public class OnekeyShare {
	public static final List<OnekeyShare> shared = Collections.synchronizedList(new ArrayList<OnekeyShare>());
	public String title, titleUrl, text, imageUrl, imagePath, url, site, siteUrl;
	public boolean ssoDisabled;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String s) {
		title = s;
	}

	public void setTitleUrl(String s) {
		titleUrl = s;
	}

	public void setText(String s) {
		text = s;
	}

	public void setImageUrl(String s) {
		imageUrl = s;
	}

	public void setImagePath(String s) {
		imagePath = s;
	}

	public void setUrl(String s) {
		url = s;
	}

	public void setSite(String s) {
		site = s;
	}

	public void setSiteUrl(String s) {
		siteUrl = s;
	}

	public void setCallback(PlatformActionListener l) {
		callback = l;
	}

	public void show(Context context) {
		final Platform platform = new Platform("StandIn");
		final boolean ok = notEmpty(text) || notEmpty(imageUrl) || notEmpty(imagePath);
		if (ok) {
			shared.add(this);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback == null) {
					return;
				}
				if (ok) {
					callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
				} else {
					callback.onError(platform, Platform.ACTION_SHARE, new IllegalArgumentException("nothing to share"));
				}
			}
		});
	}

	private static boolean notEmpty(String s) {
		return s != null && !s.isEmpty();
	}
}
