/*
 * Hands FilterSubjectTotal one list of per-subject totals and reads several groups from it. Each
 * group comes back as a PaginatorWithTotal with a record count, its records and summed open and
 * close amounts. The cases show which sample subject ids fall in which group, and that null
 * amounts and empty or null input count as zero.
 */
package com.drarilin.androidapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 收支报表按科目分组：每组取其科目、按组内顺序排列，合计未结和已结（空值按 0） */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSubjectTotalTest {

	private static SubjectTotal total(long subjectId, Long open, Long close) {
		BillSubject subject = new BillSubject();
		subject.setId(subjectId);
		SubjectTotal st = new SubjectTotal();
		st.setSubject(subject);
		st.setOpen(open);
		st.setClose(close);
		return st;
	}

	@Test
	public void eachGroupTakesItsSubjectsInOrderAndSumsThem() {
		// Subject 3 comes before subject 1 here, yet the income freight group lists 1 first, so
		// records follow the group's own order, not the input's.
		List<SubjectTotal> all = Arrays.asList(total(3L, 100L, null), total(8L, 5L, 5L), total(1L, 20L, 50L),
				total(30L, 7L, 8L));
		PaginatorWithTotal<SubjectTotal> income = FilterSubjectTotal.getIncomeFreightList(all);
		assertEquals(Long.valueOf(2L), income.getTotalCount());
		assertEquals(Long.valueOf(1L), income.getRecords().get(0).getSubject().getId());
		assertEquals(Long.valueOf(3L), income.getRecords().get(1).getSubject().getId());
		// Open is 100 + 20 = 120 and close is null (taken as 0) + 50 = 50, from subjects 3 and 1.
		assertEquals(Long.valueOf(120L), income.getOpen());
		assertEquals(Long.valueOf(50L), income.getClose());

		PaginatorWithTotal<SubjectTotal> expenditure = FilterSubjectTotal.getExpenditureFreightList(all);
		assertEquals(Long.valueOf(1L), expenditure.getTotalCount());
		assertEquals(Long.valueOf(5L), expenditure.getClose());
		// Among the samples only subject 30 sums to 15 (7 + 8), and only subject 8 has close 5 for
		// the expenditure group.
		assertEquals(15L, FilterSubjectTotal.getIncomeBusinessList(all).getOpen() +
				FilterSubjectTotal.getIncomeBusinessList(all).getClose());
	}

	@Test
	public void missingSubjectsGiveZeroTotals() {
		PaginatorWithTotal<SubjectTotal> none = FilterSubjectTotal.getIncomeCargoFeeList(new ArrayList<SubjectTotal>());
		assertEquals(Long.valueOf(0L), none.getTotalCount());
		assertEquals(Long.valueOf(0L), none.getOpen());
		assertEquals(Long.valueOf(0L), none.getClose());
		assertTrue(none.getRecords().isEmpty());
		assertEquals(Long.valueOf(0L), FilterSubjectTotal.getExpenditureOtherList(null).getTotalCount());
	}
}
