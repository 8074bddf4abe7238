/*
 * Runs the customer DAO against the app's database, which is opened by file name before each test
 * and closed after it, with the DAO built on the app instance in between. Rows come from one
 * factory that derives the pinyin initials and the phone from its arguments. The tests check
 * behaviour only through the DAO's calls: replacement by key, name search, the consignee filter
 * and its order, deletion and batch update.
 */
package com.drarilin.androidapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.db.dao.CustomerInfoDao;
import com.drarilin.androidapp.utils.PinyinToolkit;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 本地常用客户库（经 SQLiteTemplate）：同 key 覆盖、按名称查、按收货人类型查、删除 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDatabaseTest {

	private CustomerInfoDao dao;

	/**
	 * Pinyin is derived from the name so search and the expected initials stay consistent; the
	 * phone is a fixed prefix with the id appended, so id 3 gives 13800000003.
	 */
	private static CustomerInfoDB customer(long id, String key, String name, String type, long time) {
		CustomerInfoDB c = new CustomerInfoDB();
		c.id = id;
		c.key = key;
		c.name = name;
		c.pinyin = PinyinToolkit.cn2FirstSpell(name);
		c.phone = "1380000000" + id;
		c.type = type;
		c.lastTime = time;
		return c;
	}

	@Before
	public void openDatabase() {
		// Opened before the DAO is constructed; closeDatabase undoes it after each test.
		App.creatDatabase("Logistics_1.db");
		dao = new CustomerInfoDao(App.getInstance());
	}

	@After
	public void closeDatabase() {
		App.closeDatabase();
	}

	@Test
	public void sameKeyReplacesTheRowAndNamesAreSearched() {
		dao.insertCustomerInfo(customer(1L, "k1", "张三", "Shipper", 10L));
		dao.insertCustomerInfo(customer(2L, "k2", "李四", "Consignee", 20L));
		// Same key k1 with a new id 3: the count stays 2, and the surviving row keeps id 1 but
		// takes the newer name and pinyin.
		dao.insertCustomerInfo(customer(3L, "k1", "张三丰", "Both", 30L));

		List<CustomerInfoDB> all = dao.fetchCustomerInfoDBs();
		assertEquals(2, all.size());
		assertEquals("张三丰", all.get(0).name);
		assertEquals(1L, all.get(0).id);
		// ZSF are the first-letter initials of the three-character name.
		assertEquals("ZSF", all.get(0).pinyin);

		assertEquals(1, dao.queryCustomerInfos("三").size());
		// A quote in the keyword yields an empty list, while an empty keyword yields null rather
		// than an empty list.
		assertTrue(dao.queryCustomerInfos("张'").isEmpty());
		assertNull(dao.queryCustomerInfos(""));
	}

	@Test
	public void consigneesAreNewestFirstAndDeleteRemovesById() {
		dao.insertCustomerInfo(customer(1L, "k1", "张三", "Shipper", 10L));
		dao.insertCustomerInfo(customer(2L, "k2", "李四", "Consignee", 20L));
		dao.insertCustomerInfo(customer(3L, "k3", "王五", "Both", 30L));

		// Both Consignee and Both types count as consignees, newest lastTime first (30 before 20);
		// the Shipper row is left out.
		List<CustomerInfoDB> consignees = dao.queryConsigneeInfos();
		assertEquals(2, consignees.size());
		assertEquals("王五", consignees.get(0).name);
		assertEquals("李四", consignees.get(1).name);

		dao.deleteById(2L);
		// Fetching a deleted id returns null, and the other two rows remain.
		assertNull(dao.fetchCustomerInfoDB(2L));
		assertEquals(2, dao.fetchCustomerInfoDBs().size());
	}

	@Test
	public void anUpdatedConsigneeStaysAConsignee() {
		dao.insertCustomerInfoes(Arrays.asList(customer(1L, "k1", "张三", "Consignee", 10L)));

		// A batch update of the same key returns true and keeps the row's Consignee type.
		assertTrue(dao.updateCustomerInfoes(Arrays.asList(customer(1L, "k1", "张三丰", "Consignee", 20L))));

		List<CustomerInfoDB> consignees = dao.queryConsigneeInfos();
		assertEquals("张三丰", consignees.get(0).name);
		assertEquals("Consignee", consignees.get(0).type);
	}

	@Test
	public void anUpdatedCustomerIsStoredOnce() {
		dao.insertCustomerInfoes(Arrays.asList(customer(1L, "k1", "张三", "Shipper", 10L)));

		assertTrue(dao.updateCustomerInfoes(Arrays.asList(customer(1L, "k1", "张三丰", "Shipper", 20L))));

		List<CustomerInfoDB> all = dao.fetchCustomerInfoDBs();
		// The update must not add a second row for the same key.
		assertEquals(1, all.size());
		assertEquals("张三丰", all.get(0).name);
	}
}
