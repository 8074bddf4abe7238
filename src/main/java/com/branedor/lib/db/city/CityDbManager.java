/*
 * Looks up city records in a bundled SQLite database, which is copied from a raw resource to
 * storage the first time it is initialized. initCityDatabase picks the file location and sets the
 * shared DB_PATH. getCityInfoORM reads that path to open a fresh DAO on each call, so
 * initialization must run before any lookup. Most lookups first cut a '|'-separated area code down
 * to its last segment with getLast, then query the code column. Several cache their string result
 * in the application cache under a key prefix for each method, and in most of them a missing
 * record gives an empty string or null.
 */
package com.branedor.lib.db.city;

import android.content.Context;
import android.text.TextUtils;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.db.orm.ORMDao;
import com.branedor.lib.db.orm.ORMDbUtil;
import com.branedor.lib.util.SDCardUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class CityDbManager {

	/**
	 * Lazily created shared instance returned by getInstance; the static helpers do not use it.
	 */
	private static CityDbManager instance;

	/**
	 * Absolute path of the city database file; getCityInfoORM and removeCityDatabase read it.
	 */
	private static String DB_PATH;
	/**
	 * Size in bytes of each chunk copied from the raw resource.
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Does nothing until initCityDatabase has set DB_PATH.
	 */
	public static void removeCityDatabase() {
		if (!TextUtils.isEmpty(DB_PATH)) {
			try {
				File file = new File(DB_PATH);
				// deleteOnExit only schedules deletion for when the virtual machine exits, so the
				// file stays usable until then; any exception is swallowed.
				file.deleteOnExit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 初始化城市数据库
	 * 
	 * @param context
	 */
	public static void initCityDatabase(Context context) {
		File file = null;
		// Uses a fixed directory on external storage when it is available, otherwise the app's
		// private database directory, and creates the parent directories before the copy needs
		// them.
		if (SDCardUtil.isSDCardEnable()) {
			file = new File(SDCardUtil.getSDCardPath("/56Zxr/database/city1.db"));
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} else {
			file = context.getDatabasePath("city1.db");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		}
		// DB_PATH is set before the copy, so later lookups point at this path whether or not the
		// copy succeeds.
		DB_PATH = file.getAbsolutePath();
		try {
			// The raw resource is copied only once; an existing file is never replaced, and a
			// failed copy removes its partial file.
			if (!file.exists()) {
				InputStream inDb = context.getResources().openRawResource(R.raw.city1);
				if (inDb != null) {
					FileOutputStream outDb = null;
					try {
						outDb = new FileOutputStream(file);
						byte[] buffer = new byte[BUFFER_SIZE];
						int count = 0;
						// Copies in chunks of up to BUFFER_SIZE bytes until read reports the end
						// of the stream.
						while ((count = inDb.read(buffer)) > 0) {
							outDb.write(buffer, 0, count);
							outDb.flush();
						}
						// Closing and nulling here marks success, so the finally block cleans up
						// only when the copy threw partway through.
						outDb.close();
						outDb = null;
					} finally {
						if (outDb != null) {
							try {
								outDb.close();
							} catch (IOException ignored) {
							}
							file.delete();
						}
						inDb.close();
					}
					// Reached only when the copy finished without throwing.
					System.out.println("raw/city1.db 城市数据库导出成功, 目标路径：" + DB_PATH);
				}
			}
		} catch (FileNotFoundException e) {
			// Every failure is printed and swallowed, so the method never throws to its caller.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a new DAO over DB_PATH on each call with no primary key, so its update and delete
	 * methods do nothing. Returns null if the file cannot be opened, and needs initCityDatabase to
	 * have set DB_PATH first.
	 */
	public static ORMDao<Tbl_cityinfo> getCityInfoORM() {
		ORMDao<Tbl_cityinfo> orm = null;
		try {
			ORMDbUtil dbUtil = new ORMDbUtil(new File(DB_PATH));
			orm = new ORMDao<Tbl_cityinfo>(dbUtil, null, Tbl_cityinfo.class);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return orm;
	}

	/**
	 * Returns the last '|'-separated segment: "A|B|C" gives "C" and "a|" gives "a". Null input
	 * gives null, and "|" also gives null because split drops trailing empty strings and leaves no
	 * elements.
	 */
	public static String getLast(String areaCode) {
		if (areaCode != null) {
			String[] arr = areaCode.split("\\|");
			if (arr.length > 0) {
				return arr[arr.length - 1];
			}
		}
		return null;
	}

	public static CityDbManager getInstance() {
		if (instance == null) {
			instance = new CityDbManager();
		}
		return instance;
	}

	private CityDbManager() {
	}

	/**
	 * Maps each matching fullCode to its name in one query, with one placeholder per input; three
	 * codes build "(?,?,?)". Codes with no row are absent from the map, and null or empty input
	 * returns an empty map.
	 */
	public HashMap<String, String> getCityNames(String[] arr) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (arr != null && arr.length > 0) {
			String condition = "(";
			String[] args = new String[arr.length];
			for (int i = 0; i < arr.length; i++) {
				condition += "?";
				condition += (i < arr.length - 1 ? "," : ")");
				args[i] = String.valueOf(arr[i]);
			}
			ArrayList<Tbl_cityinfo> list = CityDbManager.getCityInfoORM().query("fullCode IN " + condition, args, null, null, null);
			for (Tbl_cityinfo info : list) {
				if (info != null) {
					map.put(info.fullCode, info.name);
				}
			}
		}
		return map;
	}

	/**
	 * Joins the second and third levels of the record's fullName, so "P|C|D|T" gives "CD". A
	 * fullName with two or fewer levels is joined whole, so "P|C" gives "PC". Any failure yields
	 * an empty string.
	 */
	public String getMiddle2CityName(String areaCode) {
		try {
			areaCode = getLast(areaCode);
			if (!TextUtils.isEmpty(areaCode)) {
				// A cached non-empty value skips the database query.
				String middleName = ZxrApp.getInstance().getCache().getAsString("middle2Name_" + areaCode);
				if (!TextUtils.isEmpty(middleName)) {
					return middleName;
				} else {
					Tbl_cityinfo cityinfo = CityDbManager.getCityInfoORM().querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
					if (cityinfo != null) {
						String fullName = cityinfo.fullName;
						if (!TextUtils.isEmpty(fullName)) {
							String[] arr = fullName.split("\\|");
							int length = arr.length;
							StringBuilder sb = new StringBuilder();
							if (length > 2) {
								sb.append(arr[1]).append(arr[2]);
							} else {
								for (int i = 0; i < length; i++)
									sb.append(arr[i]);
							}
							ZxrApp.getInstance().getCache().put("middle2Name_" + areaCode, sb.toString(), 604800);
							return sb.toString();
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 获取城市名(末尾级别)
	 * 
	 * @param areaCode
	 * @return
	 */
	public String getCityName(String areaCode) {
		// Returns the name column of the record whose code matches the last segment and caches it
		// per code; a miss or an exception returns an empty string.
		try {
			areaCode = getLast(areaCode); // 一级，直接取最后
			if (areaCode != null && areaCode.length() > 0) {
				String cityName = ZxrApp.getInstance().getCache().getAsString("getCityName_" + areaCode);
				// An empty cached value counts as a miss, so the database is queried again.
				if (cityName != null && !cityName.equals("")) {
					return cityName;
				}
				Tbl_cityinfo city = CityDbManager.getCityInfoORM().querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
				if (city != null) {
					ZxrApp.getInstance().getCache().put("getCityName_" + areaCode, city.name, 604800);
					cityName = city.name;
					return cityName;
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 获取城市详细名称(全部层级)
	 * 
	 * @param areaCode
	 * @return
	 */
	public String getCityFullName(String areaCode) {
		// Database errors are not caught here and reach the caller.
		areaCode = getLast(areaCode); // 一级，直接取最后
		String cityName = "";
		if (areaCode != null && areaCode.length() > 0) {
			cityName = ZxrApp.getInstance().getCache().getAsString("getCityFullName_" + areaCode);
			if (cityName != null && !cityName.equals("")) {
				return cityName;
			}
			cityName = "";
			Tbl_cityinfo city = CityDbManager.getCityInfoORM().querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
			if (city != null) {
				if (city.fullName != null) {
					cityName = city.fullName;
					// The '|' separators are removed before the value is cached and returned, so
					// "P|C|D" becomes "PCD". A missing record or a null fullName returns an empty
					// string.
					ZxrApp.getInstance().getCache().put("getCityFullName_" + areaCode, cityName.replaceAll("\\|", ""), 604800);
					cityName = cityName.replaceAll("\\|", "");
				}
			}
		}
		return cityName;
	}

	/**
	 * 过程: 用areaCode末尾的码查询表中的code字段，得出fullCode字段，再由fullCode得出城市名
	 * 
	 * @param areaCode
	 * @return
	 */
	public String parseCityName(String areaCode) {
		areaCode = getLast(areaCode); // 一级，直接取最后
		String fullCode = null;
		if (areaCode != null && areaCode.length() > 0) {
			// Finds the record by its code; the first segment of its fullCode then decides the
			// name.
			Tbl_cityinfo city = CityDbManager.getCityInfoORM().querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
			if (city != null) {
				fullCode = city.fullCode;
			}
		}
		String cityName = "";
		if (fullCode != null) {
			String[] arr = fullCode.split("\\|");
			if (arr != null && arr.length > 0) {
				// Four fixed first-level codes return a hard-coded name with no further lookup.
				// Otherwise the second segment is resolved through getCityName, which may be
				// served from the cache.
				if (arr[0].equals("00001")) {
					cityName = "北京市";
				} else if (arr[0].equals("00002")) {
					cityName = "天津市";
				} else if (arr[0].equals("00009")) {
					cityName = "上海市";
				} else if (arr[0].equals("00022")) {
					cityName = "重庆市";
				} else if (arr.length > 1) {
					cityName = getCityName(arr[1]);
				} else {
					// A single-level fullCode yields a descriptive message rather than a city
					// name.
					cityName = "该areaCode(" + areaCode + ")为一级";
				}
			}
		} else {
			// A missing record also yields a message string, not an empty one.
			cityName = "没有找到fullCode";
		}
		return cityName;
	}

	/**
	 * 获取城市
	 * 
	 * @param cityName
	 *            城市名称
	 * @return 城市实体
	 */
	public Tbl_cityinfo getCity(String cityName) {
		// Matches the name exactly and returns the first row, or null when nothing matches or the
		// query throws.
		Tbl_cityinfo city = null;
		try {
			city = CityDbManager.getCityInfoORM().querySingleEntity("name=?", new String[] { cityName }, null, null, null);
			if (city == null) {
				city = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}

	/**
	 * Uncached lookup by the last code segment; a null or empty code, or no match, returns null.
	 */
	public Tbl_cityinfo getCityByCode(String areaCode) {
		areaCode = getLast(areaCode); // 一级，直接取最后
		Tbl_cityinfo city = null;
		if (areaCode != null && areaCode.length() > 0) {
			city = CityDbManager.getCityInfoORM().querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
		}
		return city;
	}

	/**
	 * 根据城市名称获取城市所对应的城市编号组
	 * 
	 * @param cityName
	 *            城市名称
	 * @return 城市编号组合，用’|’隔开
	 */
	public String getFullCode(String cityName) {
		// Uses the first row whose name matches exactly and returns its '|'-separated fullCode, or
		// null, with no cache.
		Tbl_cityinfo cityInfo = CityDbManager.getCityInfoORM().querySingleEntity("name=?", new String[] { cityName }, null, null, null);
		if (cityInfo != null) {
			return cityInfo.fullCode;
		}
		return null;
	}

	/**
	 * 获取一级城市码(省)
	 * 
	 * @param areaCode
	 * @return
	 */
	public String getCodeLevel1(String areaCode) {
		areaCode = getLast(areaCode); // 一级，直接取最后
		String cityCode1 = "";
		// A null CodeLevel1 column or a missing record returns an empty string and is not cached.
		if (areaCode != null && areaCode.length() > 0) {
			cityCode1 = ZxrApp.getInstance().getCache().getAsString("getCodeLevel1_" + areaCode);
			if (cityCode1 != null && !cityCode1.equals("")) {
				return cityCode1;
			}
			cityCode1 = "";
			Tbl_cityinfo city = CityDbManager.getCityInfoORM().querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
			if (city != null) {
				if (city.CodeLevel1 != null) {
					cityCode1 = city.CodeLevel1;
					ZxrApp.getInstance().getCache().put("getCodeLevel1_" + areaCode, cityCode1, 604800);
				}
			}
		}
		return cityCode1;
	}

	/**
	 * 获取二级城市码(市)
	 * 
	 * @param areaCode
	 * @return
	 */
	public String getCodeLevel2(String areaCode) {
		areaCode = getLast(areaCode); // 一级，直接取最后
		String cityCode2 = "";
		if (areaCode != null && areaCode.length() > 0) {
			cityCode2 = ZxrApp.getInstance().getCache().getAsString("getCodeLevel2_" + areaCode);
			if (cityCode2 != null && !cityCode2.equals("")) {
				return cityCode2;
			}
			cityCode2 = "";
			// Returns an empty string when the DAO could not be opened, before any query runs.
			ORMDao<Tbl_cityinfo> ormDao = CityDbManager.getCityInfoORM();
			if (ormDao == null) {
				return cityCode2;
			}
			Tbl_cityinfo city = ormDao.querySingleEntity("code=?", new String[] { areaCode }, null, null, null);
			if (city != null) {
				if (city.CodeLevel2 != null) {
					cityCode2 = city.CodeLevel2;
					ZxrApp.getInstance().getCache().put("getCodeLevel2_" + areaCode, cityCode2, 604800);
				}
			}
		}
		return cityCode2;
	}

	/**
	 * True only for first-level records (levelId "1") whose name ends with "市" or equals one of
	 * four fixed names.
	 */
	public boolean isMunicipalities(Tbl_cityinfo city) {
		if (city == null) {
			return false;
		}
		if (!TextUtils.equals(city.levelId, "1")) {
			return false;
		}
		if (!TextUtils.isEmpty(city.name) && city.name.endsWith("市")) {
			return true;
		}
		if (TextUtils.equals(city.name, "香港")) {
			return true;
		}
		if (TextUtils.equals(city.name, "澳门")) {
			return true;
		}
		if (TextUtils.equals(city.name, "海外")) {
			return true;
		}
		if (TextUtils.equals(city.name, "其它")) {
			return true;
		}
		return false;
	}

}
