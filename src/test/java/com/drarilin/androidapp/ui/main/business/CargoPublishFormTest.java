/*
 * Drives the cargo publish form through its own views in Robolectric and checks what it allows.
 * The first test fills and adds goods lines, then deletes one. The second fills the form one field
 * at a time and checks that each step names the next missing field. Both tests start from form(),
 * which signs in a newly registered user and opens the form from the business tab's post button.
 * createCargoInfo answers null while a field is missing, and a filled object once the form is
 * complete.
 */
package com.drarilin.androidapp.ui.main.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the publish form: at most three goods lines (the last one open to typing), the pick-up freight row, each missing field's message in turn. */
@RunWith(RobolectricTestRunner.class)
public class CargoPublishFormTest {

	@Test
	public void goodsLinesAreAtMostThreeAndCanBeDeleted() throws Exception {
		CargoPublishActivity form = form();
		for (int i = 1; i <= 3; i++) {
			form.editCargoName.setText("货物" + i);
			form.editCargoNumber.setText(String.valueOf(i));
			// Clicks the add button while it is shown and the total label otherwise, so no
			// iteration clicks a hidden button.
			MainJobs.click(form.btnAddCargo.getVisibility() == View.VISIBLE ? form.btnAddCargo : form.tvCargoTotal);
		}
		assertEquals("共计3笔", form.tvCargoTotal.getText().toString());
		assertEquals(View.GONE, form.btnAddCargo.getVisibility());
		// the third line stays open: typing changes it, no fourth line comes
		form.editCargoName.setText("货物9");
		assertEquals(3, form.layGroup3.getChildCount());
		// The third line's text takes the new name but keeps the count 3 from the last pass of the
		// loop.
		assertEquals("货3 货物9 3件", ((TextView) ((ViewGroup) form.layGroup3.getChildAt(2)).getChildAt(1)).getText().toString());

		// The third child of the second line's row is tapped: that line goes, the total falls from
		// 3 to 2, and the add button shows again.
		MainJobs.click(((ViewGroup) form.layGroup3.getChildAt(1)).getChildAt(2));
		assertEquals("共计2笔", form.tvCargoTotal.getText().toString());
		assertEquals(View.VISIBLE, form.btnAddCargo.getVisibility());
	}

	@Test
	public void eachMissingFieldIsNamedInTurn() throws Exception {
		CargoPublishActivity form = form();
		BusinessJobs.pickCity(form, R.id.editArriveStation, "湖北省", "武汉市");
		form.edit_address_detail.setText("岳麓区1号");
		form.editReceiverPhone.setText("123");
		assertMessage(form, "请填写有效的收货人电话");
		// Clearing the phone moves on to the goods check, so an empty phone passes where "123"
		// does not.
		form.editReceiverPhone.setText("");
		assertMessage(form, "请填写货品信息");
		form.editCargoName.setText("钢管");
		form.editCargoNumber.setText("2.5");
		// "2.5" is refused because the count must be a whole number.
		assertMessage(form, "货物件数请填写整数");
		form.editCargoNumber.setText("3");
		assertMessage(form, "请填写运费");
		form.editCargoTransportationCost.setText("80");
		assertMessage(form, "请选择付款方式");
		form.rbPaymentTypeByTake.setChecked(true);
		assertEquals(View.VISIBLE, form.my_freight.getVisibility());
		assertEquals("下家运费", form.tv_freight_describe.getText().toString());
		assertMessage(form, "请选择提货方式");
		form.rbTaketypeSelf.setChecked(true);
		form.rb_transit_type_private.setChecked(true);
		// The private transit type needs a named logistics company, and the public one does not.
		assertMessage(form, "请选择指定的物流公司");
		form.rb_transit_type_public.setChecked(true);
		assertEquals("钢管", form.createCargoInfo().getCargoList().get(0).getName());
	}

	private static void assertMessage(CargoPublishActivity form, String message) throws Exception {
		// Each failing step must both withhold the cargo info and show the expected toast.
		assertNull(form.createCargoInfo());
		MainJobs.toastIs(message);
	}

	private static CargoPublishActivity form() throws Exception {
		MainJobs.signIn(MainJobs.registered("表单"));
		BusinessFragment business = BusinessJobs.businessTab(); // its 发布 opens the form
		MainJobs.click(business.getActivity().findViewById(R.id.btnPost));
		return MainJobs.open(MainJobs.nextStarted(business.getActivity()));
	}
}
