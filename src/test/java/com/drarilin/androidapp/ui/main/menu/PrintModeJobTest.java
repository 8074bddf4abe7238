package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.menu.preference.CustomModelSetAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Print mode and templates from the settings hub: the custom loading-list template must be chosen before its
 * field setup (自定义装车单打印) opens; the choice is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintModeJobTest {

	@Test
	public void chooseCustomLoadingTemplate() throws Exception {
		MainJobs.signIn(MainJobs.registered("印十一"));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		click(settings.findViewById(R.id.tvPrintOrderSelect));
		PrintOrderSelectActivity print = MainJobs.open(MainJobs.nextStarted(settings));
		ListView loading = (ListView) print.findViewById(R.id.listView2);
		int footer = loading.getAdapter().getCount() - 1;
		click(loading.getAdapter().getView(footer, null, loading));
		MainJobs.toastIs("请选择装车单自定义版");

		click(loading.getAdapter().getView(2, null, loading));
		assertEquals("loadding_type_custom", App.preferences.getPrintLoaddingType());
		click(loading.getAdapter().getView(footer, null, loading));
		assertEquals(CustomModelSetAct.class.getName(), MainJobs.nextStarted(print).getComponent().getClassName());
	}
}
