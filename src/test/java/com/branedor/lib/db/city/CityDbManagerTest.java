/*
 * Looks up places in the city database by code and by name and checks the answers. These cover
 * names, full names, province and city codes, a county's level and parent, and which places count
 * as municipalities. Codes are joined per level with '|', province first, as in 00018|00275.
 */
package com.branedor.lib.db.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branedor.lib.db.orm.ORMDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 城市库：应用启动时导出，按代码查名称、层级和上级，判断直辖市 */
@RunWith(RobolectricTestRunner.class)
public class CityDbManagerTest {

	@Test
	public void namesAndLevelsComeFromTheShippedDatabase() {
		CityDbManager cdm = CityDbManager.getInstance();
		// A joined code resolves to the name of its last part.
		assertEquals("长沙市", cdm.getCityName("00018|00275"));
		assertEquals("湖南省长沙市", cdm.getCityFullName("00275"));
		assertEquals("00018", cdm.getCodeLevel1("00275"));
		assertEquals("00275", cdm.getCodeLevel2("00275"));
		assertEquals("00018|00275", cdm.getFullCode("长沙市"));
		// An unknown code gives an empty string, not null.
		assertEquals("", cdm.getCityName("99999"));

		Tbl_cityinfo county = cdm.getCity("芙蓉区");
		assertEquals("3", county.levelId);
		assertEquals("00275", county.upCode);
		// From a county code parseCityName climbs to its city; a municipality's own code gives its
		// own name.
		assertEquals("长沙市", cdm.parseCityName(county.code));
		assertEquals("长沙市芙蓉区", cdm.getMiddle2CityName(county.code));
		assertEquals("北京市", cdm.parseCityName(cdm.getCityByCode("00001").code));
	}

	@Test
	public void provincesCitiesAndMunicipalities() {
		ORMDao<Tbl_cityinfo> dao = CityDbManager.getCityInfoORM();
		// levelId is stored as text, so the level is bound as a string.
		List<Tbl_cityinfo> provinces = dao.query("levelId=?", new String[] { "1" }, null, null, null);
		assertEquals(34, provinces.size());
		List<Tbl_cityinfo> hunan = dao.query("levelId=? AND upCode=?", new String[] { "2", "00018" }, null, null, null);
		// No order is given, so which city comes first rests on the table's stored order.
		assertEquals("长沙市", hunan.get(0).name);

		CityDbManager cdm = CityDbManager.getInstance();
		assertTrue(cdm.isMunicipalities(cdm.getCityByCode("00001")));
		// Both a municipality code and 香港 count, while a province and an ordinary city do not.
		assertTrue(cdm.isMunicipalities(cdm.getCity("香港")));
		assertFalse(cdm.isMunicipalities(cdm.getCityByCode("00018")));
		assertFalse(cdm.isMunicipalities(cdm.getCityByCode("00275")));
	}
}
