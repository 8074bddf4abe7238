/*
 * Builds share text for a line company's mini site and passes it to the system share chooser.
 * shareBluePage turns a BluePageDetail into a title, a body made from the boss name and phone, and
 * the card URL from getMiniSiteUrl. It then hands them to setShareContent, which joins the
 * non-empty parts with newlines into one plain-text intent.
 */
package com.drarilin.androidapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drarilin.androidapp.app.UrlManager;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.BluePageDetail;

/**
 * 分享专线微网站或 H5 页面给出的内容，经系统分享面板发出
 */
public class ZxrMiniSiteShareUtil {

	private final Activity activity;

	public ZxrMiniSiteShareUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 微网站地址：专线名片页，带专线 id 和分享记录 id
	 */
	public static String getMiniSiteUrl(long bluePageId, Long shareId) {
		// shareId is concatenated as it is, so a null Long becomes the text null; for example, id
		// 12 and share 5 give /statics/card/card.html?bluePageId=12&sharedId=5 after the current
		// environment's HTML domain.
		return UrlManager.getEnvironment().getHtmlDomain() + "/statics/card/card.html?bluePageId=" + bluePageId
				+ "&sharedId=" + shareId;
	}

	/**
	 * 分享专线的微网站；shareId 为服务器记录这次分享的 id
	 */
	public void shareBluePage(Long shareId, BluePageDetail detail) {
		if (detail == null || detail.getBluePage() == null) {
			return;
		}
		BluePage bluePage = detail.getBluePage();
		// Missing company or boss names become empty strings, and the phone clause is dropped when
		// the phone is empty, so the body can be just 专线老板：.
		String name = bluePage.getCompanyName() == null ? "" : bluePage.getCompanyName();
		String content = "专线老板：" + (bluePage.getBossName() == null ? "" : bluePage.getBossName())
				+ (TextUtils.isEmpty(bluePage.getBossPhone()) ? "" : "，电话：" + bluePage.getBossPhone());
		setShareContent(name + "的微网站", content, bluePage.getBossAvatarUrl(),
				getMiniSiteUrl(bluePage.getId(), shareId), false);
	}

	/**
	 * 分享一段内容：标题、正文、链接，withImage 时附上图片地址
	 */
	public void setShareContent(String title, String content, String imgUrl, String txtUrl, boolean withImage) {
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(content)) {
			text.append(content);
		}
		if (!TextUtils.isEmpty(txtUrl)) {
			text.append(text.length() > 0 ? "\n" : "").append(txtUrl);
		}
		if (withImage && !TextUtils.isEmpty(imgUrl)) {
			text.append(text.length() > 0 ? "\n" : "").append(imgUrl);
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(sendIntent, "分享到"));
	}
}
