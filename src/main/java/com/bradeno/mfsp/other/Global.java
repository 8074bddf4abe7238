/*
 * Holds process-wide static state: bank lists and a notice list fetched on demand, a login check,
 * and a text filter for amount input. Each list getter posts to its Constants URL through
 * HttpClientHelper with the key store from KeyStoreHelper, parses the JSON reply and keeps the
 * result in a static field. Later calls skip the network until that field is null or empty again.
 * clearNotice empties the notice cache to force a refetch, and bLogined reads the user id held in
 * Constants.localinfo.
 */
package com.bradeno.mfsp.other;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.bradeno.mfsp.other.help.KeyStoreHelper;
import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.util.CnToSpell;
import com.bradeno.mfsp.other.vo.AppUpdateInfoVO;
import com.bradeno.mfsp.other.vo.BankVo;
import com.bradeno.mfsp.other.vo.BaseItemVO;
import com.bradeno.mfsp.other.vo.RedEnvelopeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {
	public static float TextSize = 36;
	public static List<RedEnvelopeVO> redList = new ArrayList<RedEnvelopeVO>();
	public static AppUpdateInfoVO lstAppInfo;
	private static ArrayList<BankVo> upbanklist; // 提现银行列表
	private static ArrayList<BankVo> csbanklist; // 存储银行列表
	private static ArrayList<BankVo> chargebanklist; // 银行列表
	private static String[] regbanklist;
	private static ArrayList<BaseItemVO> baseItemList; // 基础数据列表
	/**
	 * Starts as an empty list rather than null, so clearNotice can call clear() before any fetch
	 * has happened.
	 */
	private static ArrayList<HashMap<String, Object>> noticelist = new ArrayList<HashMap<String, Object>>(); //通知列表

	public static boolean isRunning = true;
	public static boolean bLoaded = false;

	// 取现银行列表
	public static ArrayList<BankVo> getUPBankList(Context ctx) throws Exception {
		// Refetches while the cache is null or empty. A reply with no banks leaves the field as it
		// was, so the caller may get null and the next call asks the server again. A reply without
		// a "banklist" key makes getJSONArray throw, and the exception reaches the caller.
		if (upbanklist == null || upbanklist.size() == 0) {
			Map<String, String> postValues = new HashMap<String, String>();
			String request = HttpClientHelper.http_post(Constants.GET_UPBANK_URL, postValues, true, KeyStoreHelper.getKeyStore(ctx));
			if (request != null) {
				JSONObject json = new JSONObject(request);
				JSONArray jarray = json.getJSONArray("banklist");
				int count = jarray.length();
				if (count > 0) {
					upbanklist = new ArrayList<BankVo>();

					for (int i = 0; i < count; i++) {
						// Each entry needs bankid, bankname and remark; the third and fifth
						// constructor arguments are left empty for this list.
						BankVo bankvo = new BankVo(jarray.getJSONObject(i).getString("bankid"), jarray.getJSONObject(i).getString("bankname"), "", jarray.getJSONObject(i).getString("remark"), "");
						upbanklist.add(bankvo);
					}
				}
			}
		}

		return upbanklist;
	}

	// 存现银行列表
	public static ArrayList<BankVo> getCSBankList(Context ctx) throws Exception {
		if (csbanklist == null || csbanklist.size() == 0) {
			Map<String, String> postValues = new HashMap<String, String>();
			String request = HttpClientHelper.http_post(Constants.GET_CSBANK_URL, postValues, true, KeyStoreHelper.getKeyStore(ctx));
			if (request != null) {
				JSONObject json = new JSONObject(request);
				JSONArray jarray = json.getJSONArray("banklist");
				int count = jarray.length();
				if (count > 0) {
					csbanklist = new ArrayList<BankVo>();

					for (int i = 0; i < count; i++) {
						BankVo bankvo = new BankVo(jarray.getJSONObject(i).getString("bankid"), jarray.getJSONObject(i).getString("bankname"), jarray.getJSONObject(i).getString("qinsuanbankcode"), "", jarray.getJSONObject(i).getString("ishot"));
						// The key is the bank name followed by CnToSpell.getSpell of that same
						// name, called with true.
						bankvo.setKey(bankvo.getBankName() + CnToSpell.getSpell(bankvo.getBankName(), true));
						csbanklist.add(bankvo);
					}
				}
			}
		}

		return csbanklist;
	}

	// 充值银行列表
	public static ArrayList<BankVo> getChargeBankList(Context ctx) throws Exception {
		if (chargebanklist == null || chargebanklist.size() == 0) {
			Map<String, String> postValues = new HashMap<String, String>();
			String request = HttpClientHelper.http_post(Constants.GET_CHARGEBANK_URL, postValues, true,
					KeyStoreHelper.getKeyStore(ctx));
			if (request != null) {
				JSONObject json = new JSONObject(request);
				// This endpoint returns its banks under "banklistchannelList" rather than
				// "banklist"; entries are otherwise built as in the deposit list.
				JSONArray jarray = json.getJSONArray("banklistchannelList");
				int count = jarray.length();
				if (count > 0) {
					chargebanklist = new ArrayList<BankVo>();

					for (int i = 0; i < count; i++) {
						BankVo bankvo = new BankVo(jarray.getJSONObject(i).getString("bankid"),
								jarray.getJSONObject(i).getString("bankname"), jarray
										.getJSONObject(i).getString("qinsuanbankcode"), "", jarray
										.getJSONObject(i).getString("ishot"));
						bankvo.setKey(bankvo.getBankName()
								+ CnToSpell.getSpell(bankvo.getBankName(), true));
						chargebanklist.add(bankvo);
					}
				}
			}
		}

		return chargebanklist;
	}

	public static String[] getRegBankList(Context ctx) throws Exception {
		if (regbanklist == null || regbanklist.length == 0) {
			Map<String, String> postValues = new HashMap<String, String>();
			String request = HttpClientHelper.http_post(Constants.GET_REGBANL_URL, postValues, true, KeyStoreHelper.getKeyStore(ctx));
			if (request != null) {
				JSONObject json = new JSONObject(request);
				JSONArray jarray = json.getJSONArray("bankinfolist");
				int count = jarray.length();
				if (count > 0) {
					// Sized from the reply, with each array element kept as a plain string.
					regbanklist = new String[count];
					for (int i = 0; i < count; i++) {
						regbanklist[i] = jarray.getString(i);
					}
				}
			}
		}

		return regbanklist;
	}

	public static ArrayList<HashMap<String, Object>> getNoticeList(Context ctx) throws Exception {
		if (noticelist == null || noticelist.size() == 0) {
			// The field is replaced before the request. A reply of null, empty or the text "null"
			// therefore caches an empty list, and the next call tries again.
			noticelist = new ArrayList<HashMap<String, Object>>();
			Map<String, String> params = new HashMap<String, String>();
			params.put("changetype", "1002");
			params.put("menuid", "-1");
			String ret = HttpClientHelper.http_post(Constants.SAFE_CENTER_URL, params, true, KeyStoreHelper.getKeyStore(ctx));

			if (ret == null || ret.equals("") || ret.equals("null"))
				return noticelist;

			JSONObject retJson = new JSONObject(ret);

			if (retJson.has("menunotifylist")) {
				JSONArray ja = retJson.getJSONArray("menunotifylist");
				int count = ja.length();
				for (int i = 0; i < count; i++) {
					JSONObject jo = ja.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("menuname", jo.get("menuname"));
					map.put("notify", jo.get("notify"));
					map.put("unuse", jo.get("unuse"));
					map.put("menuid", jo.get("menuid"));
					// The server field connecturl is stored under the key contenturl.
					map.put("contenturl", jo.get("connecturl"));
					// A JSON null prints as "null" through toString, and replace turns that into
					// an empty string.
					map.put("enddate", jo.get("enddate").toString().replace("null", ""));
					map.put("startdate", jo.get("startdate").toString().replace("null", ""));
					noticelist.add(map);
				}
				// An empty menunotifylist gets one placeholder row reading 无记录, which makes the
				// cache non-empty, so no refetch happens until clearNotice. If the key is absent,
				// the list stays empty and is requested again next time.
				if (noticelist == null || noticelist.size() == 0) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("menuname", "");
					map.put("notify", "无记录");
					map.put("unuse", "");
					map.put("menuid", "");
					map.put("contenturl", "");
					map.put("enddate", "");
					map.put("startdate", "");
					noticelist.add(map);
				}
			}
		}
		return noticelist;
	}
	
	public static void clearNotice(){
		noticelist.clear();
	}

	/**
	 * 判断是否已经登录。
	 * 
	 * @return boolean，登录标志，true-登录状态，false-未登录。
	 */
	public static boolean bLogined() {
		boolean bResult;

		// The text "null" counts as logged out, as do null and an empty string.
		if (Constants.localinfo.getUserId() == null || Constants.localinfo.getUserId().equals("") || Constants.localinfo.getUserId().equals("null")) {
			bResult = false; // 非登录状态
		} else {
			bResult = true; // 处于登录状态
		}

		return bResult;
	}
	

	/**
	 * Limits typed amounts to two decimal places and blocks typing once the field already holds
	 * more than eight characters. Returning null accepts the source unchanged; returning a shorter
	 * subsequence keeps only that part.
	 */
	public static InputFilter lengthfilter = new InputFilter() {
	    public CharSequence filter(CharSequence source, int start, int end,  
	            Spanned dest, int dstart, int dend) {  
	    	// Deletions arrive as an empty source and are always accepted.
	    	if("".equals(source.toString())){  
	            return null;  
	        }  
	        String dValue = dest.toString();  
	        String[] splitArray = dValue.split("\\.");  
	        if(splitArray.length>1){  
	            String dotValue = splitArray[1];  
	            // diff is the count of decimal digits beyond one. For "12.3" it is 1+1-2=0, so a
	            // second decimal is allowed. For "12.34" it is 2+1-2=1, so a typed digit is cut to
	            // nothing. "12." splits to just ["12"] because split drops trailing empty strings,
	            // so this branch is skipped.
	            int diff = dotValue.length() + 1 - 2;  
	            if(diff > 0){  
	                // Math.max keeps the end from falling below start when diff exceeds the
	                // inserted length.
	                return source.subSequence(start, Math.max(start, end - diff));  
	            }  
	        }  
	        // With nine or more characters already present, the last inserted character is
	        // dropped, so a single keystroke is rejected.
	        if(dValue.length()>8){  
	            return source.subSequence(start, end - 1);  
	        }  
	        return null;  
	    }  
	};
}
