/*
 * Shows the fee-reduction statistics page inside the base web view, with a help entry that opens
 * the finance help.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;
import com.drarilin.androidapp.utils.HelpUtil;

/**
 * 减免账单统计：和记一笔（RememberActivity）一样是账本的网页，服务端没有给它的原生接口。
 */
public class BillDerateStaticsActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("减免账单统计");
	}

	@Override
	public void openBrowser(String url) {
		// A null or empty url falls back to the derate page under the current environment's html
		// domain. Any other url is passed on unchanged.
		super.openBrowser(TextUtils.isEmpty(url) ?
				UrlManager.getEnvironment().getHtmlDomain() +
				"/statics/mobile/build/Home/View/accountBook/derate/derate.html" : url);
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
