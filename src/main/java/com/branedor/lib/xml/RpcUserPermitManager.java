/*
 * Keeps one shared instance that decides whether the activity an Intent targets may open for the
 * current user's role, and shows a configured alert when it may not. loadXML builds the rules:
 * each role element creates a rule set whose own attributes form the default alert, and component
 * elements inside it add forbidden class names with their own alerts. updateUserStatus picks the
 * role, and isComponetIntentPermitted then consults that role's rule set. Alert buttons report
 * back through the registered OnAlertActionListener.
 */
package com.branedor.lib.xml;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.UserDetail;

import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RpcUserPermitManager extends AXMLPullParser {

	public static final int USER_TEST = 0;
	public static final int USER_ROLE_LOGISTICS = 1;
	public static final int USER_ROLE_BILLER = 2;
	public static final int USER_ROLE_POINT_HEAD = 3;
	public static final int USER_ROLE_ADVANCED_HEAD = 4;
	public static final int USER_APPROVE = 8;
	public static final int USER_TEST2 = 9;
	
	private static RpcUserPermitManager instance;
	private OnAlertActionListener onAlertActionListener;
	
	/**
	 * Created on the first call; every caller shares the parsed rules and the current role.
	 */
	public static RpcUserPermitManager getInstance() {
		if (instance == null)
			instance = new RpcUserPermitManager();
		return instance;
	}
	
	private RpcUserPermitManager() {
	}
	
	
	/**
	 * Receives the button actions named "call" and "auth" from forbidden-component alerts.
	 */
	public interface OnAlertActionListener {
		void onActionCall();
		void onActionAuth();
	}
	
	/**
	 * A null user maps to USER_TEST. Test users get USER_TEST2 only when they have a positive site
	 * id. Users who are neither test users nor members get USER_APPROVE.
	 */
	public void updateUserStatus(UserDetail user) {
		if (user == null) {
			curUserRole = USER_TEST;
		} else {
			if (user.getIsTest()) {
				if (user.getSiteId() != null && user.getSiteId() > 0) {
					curUserRole = USER_TEST2;
				} else {
					curUserRole = USER_TEST;
				}
			} else {
				// Members start as USER_ROLE_LOGISTICS and take the first of roles 2, 3 or 4 in
				// list order. For example, ids [7, 3, 2] give USER_ROLE_POINT_HEAD, and ids
				// matching none of these keep logistics.
				if (user.getIsMember()) {
					curUserRole = USER_ROLE_LOGISTICS;
					List<Long> roleIdList = user.getRoleId();
					if (roleIdList != null) {
						for (Long roleId : roleIdList) {
							if (roleId == null)
								continue;
							// The Long is unboxed here, so the check compares numeric values, not
							// object identity.
							if (roleId == USER_ROLE_BILLER) {
								curUserRole = USER_ROLE_BILLER;
								break;
							}
							if (roleId == USER_ROLE_POINT_HEAD) {
								curUserRole = USER_ROLE_POINT_HEAD;
								break;
							}
							if (roleId == USER_ROLE_ADVANCED_HEAD) {
								curUserRole = USER_ROLE_ADVANCED_HEAD;
								break;
							}
						}
					}
				} else {
					curUserRole = USER_APPROVE;
				}
			}
		}
	}
	
	public void setOnAlertActionListener(OnAlertActionListener l) {
		onAlertActionListener = l;
	}
	
	/**
	 * Returns true in these cases: a null context or Intent, no component on the Intent, no rule
	 * set for the role, or a class not listed for that role. No tag maps to USER_ROLE_LOGISTICS,
	 * so this check never blocks that role.
	 */
	public boolean isComponetIntentPermitted(Context context, Intent i) {
		if (context != null && i != null && i.getComponent() != null) {
			String componentName = i.getComponent().getClassName();
			ModulesForbidden forbiddens = userRoleForbiddenConfigs.get(curUserRole);
			if (forbiddens != null) {
				if (forbiddens.isComponentForbidded(componentName)) {
					forbiddens.showForbiddenAlert(context, componentName);
					return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Rule sets keyed by role constant; onTagStart is the only place that adds to it.
	 */
	private SparseArray<ModulesForbidden> userRoleForbiddenConfigs = new SparseArray<RpcUserPermitManager.ModulesForbidden>();
	private int curUserRole;
	
	/**
	 * Forbidden class names for one role, each mapped to the alert built from its component
	 * element; defaultAlert comes from the role element itself.
	 */
	private class ModulesForbidden {
		final HashMap<String, AlertParams> forbiddenComponents = new HashMap<String, AlertParams>();
		final AlertParams defaultAlert;
		
		public ModulesForbidden(AlertParams defaultAlert) {
			this.defaultAlert = defaultAlert;
		}
		
		public boolean isComponentForbidded(String componentName) {
			return !TextUtils.isEmpty(componentName) && forbiddenComponents.containsKey(componentName);
		}
		
		/**
		 * Falls back to the role's default alert when the component has no alert of its own or its
		 * alert lacks a title or message.
		 */
		public void showForbiddenAlert(Context context, String componentName) {
			if (context != null && !TextUtils.isEmpty(componentName)) {
				AlertParams specifiedAlert = forbiddenComponents.get(componentName);
				if (specifiedAlert == null || !specifiedAlert.showAlertDialog(context)) {
					if (defaultAlert != null)
						defaultAlert.showAlertDialog(context);
				}
			}
		}
	}
	
	/**
	 * Holds the alert text and button actions read from one element's attributes, and also acts as
	 * the click handler for its own dialog.
	 */
	private class AlertParams implements DialogInterface.OnClickListener {
		String alert_title;
		String alert_message;
		String alert_negative_text;
		String alert_negative_action;
		String alert_positive_text;
		String alert_positive_action;
		
		/**
		 * Shows nothing and returns false unless both title and message are non-empty; the false
		 * result lets the caller fall back to another alert.
		 */
		public boolean showAlertDialog(Context context) {
			if (context != null && !TextUtils.isEmpty(alert_title) && !TextUtils.isEmpty(alert_message)) {
				new MyAlertDialog.Builder(context).setTitle(alert_title).setMessage(alert_message).setNegativeButton(alert_negative_text, this)
						.setPositiveButton(alert_positive_text, this).show();
				return true;
			}
			return false;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (DialogInterface.BUTTON_POSITIVE == which) {
				onAlertBtnAction(alert_positive_action);
			} else if (DialogInterface.BUTTON_NEGATIVE == which) {
				onAlertBtnAction(alert_negative_action);
			}
		}
		
		/**
		 * Actions other than "call" and "auth" do nothing, as do clicks made while no listener is
		 * set.
		 */
		private void onAlertBtnAction(String action) {
			if (onAlertActionListener != null) {
				if (TextUtils.equals(action, "call"))
					onAlertActionListener.onActionCall();
				if (TextUtils.equals(action, "auth"))
					onAlertActionListener.onActionAuth();
			}
		}
	}
	
	/**
	 * Every start tag, including the root, builds alert params from its attributes, but they are
	 * kept only for role and component tags.
	 */
	protected void onTagStart(XmlPullParser xmlParser, String tagName) {
		AlertParams p = new AlertParams();
		p.alert_title = getAttributeStrValue(xmlParser, "alert_title", null);
		p.alert_message = getAttributeStrValue(xmlParser, "alert_message", null);
		p.alert_negative_text = getAttributeStrValue(xmlParser, "alert_negative_text", null);
		p.alert_negative_action = getAttributeStrValue(xmlParser, "alert_negative_action", null);
		p.alert_positive_text = getAttributeStrValue(xmlParser, "alert_positive_text", null);
		p.alert_positive_action = getAttributeStrValue(xmlParser, "alert_positive_action", null);
		
		ModulesForbidden temp = new ModulesForbidden(p);
		if (TextUtils.equals(tagName, "user_test_forbidden")) {
			userRoleForbiddenConfigs.append(USER_TEST, temp);
			curInitilizingConfig = temp;
		} else if (TextUtils.equals(tagName, "user_test2_forbidden")) {
			userRoleForbiddenConfigs.append(USER_TEST2, temp);
			curInitilizingConfig = temp;
		} else if (TextUtils.equals(tagName, "user_approve_forbidden")) {
			userRoleForbiddenConfigs.append(USER_APPROVE, temp);
			curInitilizingConfig = temp;
		} else if (TextUtils.equals(tagName, "user_printer_forbidden")) {
			userRoleForbiddenConfigs.append(USER_ROLE_BILLER, temp);
			curInitilizingConfig = temp;
		} else if (TextUtils.equals(tagName, "user_site_manager_forbidden")) {
			userRoleForbiddenConfigs.append(USER_ROLE_POINT_HEAD, temp);
			curInitilizingConfig = temp;
		} else if (TextUtils.equals(tagName, "user_advanced_site_manager_forbidden")) {
			userRoleForbiddenConfigs.append(USER_ROLE_ADVANCED_HEAD, temp);
			curInitilizingConfig = temp;
		} else if (TextUtils.equals(tagName, "component")) {
			if (curInitilizingConfig != null) {
				String className = getAttributeStrValue(xmlParser, "class", "unknown");
				curInitilizingConfig.forbiddenComponents.put(className, p);
			}
		}
	}
	
	private ModulesForbidden curInitilizingConfig;
	
	/**
	 * Any closing tag other than component ends the current role. Components must therefore sit
	 * directly inside their role element, and any other child element that closes inside a role
	 * cuts off the components that follow it.
	 */
	protected void onTagEnd(XmlPullParser xmlParser, String tagName) {
		if (!TextUtils.equals(tagName, "component")) {
			curInitilizingConfig = null;
		}
	}
}
