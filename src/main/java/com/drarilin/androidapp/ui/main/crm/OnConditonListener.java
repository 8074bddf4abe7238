/*
 * Supplies the current customer filter conditions to whoever asks for them.
 */
package com.drarilin.androidapp.ui.main.crm;

import com.branedor.xline.model.CustomerCondition;

public interface OnConditonListener {

	CustomerCondition getCustomerCondition();
}
