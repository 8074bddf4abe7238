package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the freight-line backend's permission catalogue (part of the backend stand-in, see MainDesk): the server's
 * own data, which no service of the app stores. A module is a function area as the app's menus name it (the Operations
 * grid of ManagerFragment), each with its rights, named as those areas' screens name what they do; a right's id is its
 * module's id times 100 plus its place.
 * A role (the sub-account form's 开单员 2, 站点负责人 4, 财务 3) is given the rights of its modules.
 */
public class Rights {

	/** Module name, then its rights. */
	private static final String[][] MODULES = {
			{ "开单", "开单", "修改运单", "删除运单", "打印运单" },
			{ "库存管理", "发站库存", "到站库存" },
			{ "分单装车", "配载装货", "发车", "打印" },
			{ "转单中转", "转单详情", "中转费" },
			{ "到单验货", "到货", "验货" },
			{ "提货签收", "提货", "签收" },
			{ "客户列表", "查看客户", "编辑客户" },
			{ "财务管理", "收款", "付款", "日总账", "报表导出" },
			{ "回单管理", "回单结算", "回单付款" },
			{ "货款管理", "收货款", "付货款" } };

	/** The modules (by name) of each role: 开单员 2, 财务 3, 站点负责人 4 (all). */
	private static List<String> modulesOf(long role) {
		if (role == 2) {
			return Arrays.asList("开单", "库存管理", "分单装车", "转单中转", "到单验货", "提货签收", "客户列表");
		}
		if (role == 3) {
			return Arrays.asList("客户列表", "财务管理", "回单管理", "货款管理");
		}
		if (role == 4) {
			return null;
		}
		return Arrays.asList();
	}

	/** Every module with all its rights (SysModule, SysRight). */
	static JSONArray all() {
		return select(null, null);
	}

	/** The modules of a role, with all their rights. */
	static JSONArray ofRole(long role) {
		return select(modulesOf(role), null);
	}

	/** The modules holding any of these rights, each with those rights only. */
	static JSONArray ofRights(JSONArray rightIds) {
		return select(null, rightIds == null ? new JSONArray() : rightIds);
	}

	private static JSONArray select(List<String> modules, JSONArray rightIds) {
		JSONArray found = new JSONArray();
		for (int m = 0; m < MODULES.length; m++) {
			if (modules != null && !modules.contains(MODULES[m][0])) {
				continue;
			}
			JSONArray rights = new JSONArray();
			for (int r = 1; r < MODULES[m].length; r++) {
				long id = (m + 1) * 100L + r;
				if (rightIds == null || rightIds.stream().anyMatch(given -> String.valueOf(id).equals(String.valueOf(given)))) {
					JSONObject right = new JSONObject(true);
					right.put("id", id);
					right.put("rightName", MODULES[m][r]);
					rights.add(right);
				}
			}
			if (!rights.isEmpty()) {
				JSONObject module = new JSONObject(true);
				module.put("id", m + 1L);
				module.put("moduleName", MODULES[m][0]);
				module.put("sysRightList", rights);
				found.add(module);
			}
		}
		return found;
	}
}
