/*
 * Picks fixed sets of subject ids out of a list of SubjectTotal rows and wraps the matches in a
 * PaginatorWithTotal with summed open and close amounts. Each public method looks up its ids in a
 * fixed order with getSubjectTotal and drops absent ids via add. It then passes the remaining rows
 * to subjectTotal2PaginatorWithTotal, so records follow the id order written in the code rather
 * than the input order. The input list is only read; each call builds a new result list and a new
 * paginator.
 */
package com.drarilin.androidapp.utils;

import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;

import java.util.ArrayList;
import java.util.List;

public class FilterSubjectTotal {

    //收入----物流
    public static PaginatorWithTotal<SubjectTotal> getIncomeFreightList(List<SubjectTotal> list){
        List<SubjectTotal> result = new ArrayList<SubjectTotal>();
        // Ids 1 to 5 form this group, and an id missing from the input is skipped; e.g. input
        // holding only ids 2 and 5 yields two records and totalCount 2.
        result = add(result,getSubjectTotal(list,1L));
        result = add(result,getSubjectTotal(list,2L));
        result = add(result,getSubjectTotal(list,3L));
        result = add(result,getSubjectTotal(list,4L));
        result = add(result,getSubjectTotal(list,5L));

        return subjectTotal2PaginatorWithTotal(result);
    }

    //支出----物流
    public static PaginatorWithTotal<SubjectTotal> getExpenditureFreightList(List<SubjectTotal> list){
        List<SubjectTotal> result = new ArrayList<SubjectTotal>();
        // Ids 8 to 11 form this group.
        result = add(result,getSubjectTotal(list,8L));
        result = add(result,getSubjectTotal(list,9L));
        result = add(result,getSubjectTotal(list,10L));
        result = add(result,getSubjectTotal(list,11L));

        return subjectTotal2PaginatorWithTotal(result);
    }

    //收入----业务
    public static PaginatorWithTotal<SubjectTotal> getIncomeBusinessList(List<SubjectTotal> list){
        List<SubjectTotal> result = new ArrayList<SubjectTotal>();
        result = add(result,getSubjectTotal(list,30L));
        return subjectTotal2PaginatorWithTotal(result);
    }

    //收入----货款
    public static PaginatorWithTotal<SubjectTotal> getIncomeCargoFeeList(List<SubjectTotal> list){
        List<SubjectTotal> result = new ArrayList<SubjectTotal>();
        result = add(result,getSubjectTotal(list,7L));
        return subjectTotal2PaginatorWithTotal(result);
    }

    //支出----业务
    public static PaginatorWithTotal<SubjectTotal> getExpenditureBuisnessList(List<SubjectTotal> list){
        List<SubjectTotal> result = new ArrayList<SubjectTotal>();
        result = add(result,getSubjectTotal(list,31L));
        return subjectTotal2PaginatorWithTotal(result);
    }

    //支出----其他
    public static PaginatorWithTotal<SubjectTotal> getExpenditureOtherList(List<SubjectTotal> list){
        List<SubjectTotal> result = new ArrayList<SubjectTotal>();
        // This group takes ids 7, 12 to 24, 27 to 29 and 32 to 34; id 7 is also the only id used
        // by getIncomeCargoFeeList.
        result = add(result,getSubjectTotal(list,7L));
        result = add(result,getSubjectTotal(list,12L));
        result = add(result,getSubjectTotal(list,13L));
        result = add(result,getSubjectTotal(list,14L));
        result = add(result,getSubjectTotal(list,15L));
        result = add(result,getSubjectTotal(list,16L));
        result = add(result,getSubjectTotal(list,17L));
        result = add(result,getSubjectTotal(list,18L));
        result = add(result,getSubjectTotal(list,19L));
        result = add(result,getSubjectTotal(list,20L));
        result = add(result,getSubjectTotal(list,21L));
        result = add(result,getSubjectTotal(list,22L));
        result = add(result,getSubjectTotal(list,23L));
        result = add(result,getSubjectTotal(list,24L));
        result = add(result,getSubjectTotal(list,27L));
        result = add(result,getSubjectTotal(list,28L));
        result = add(result,getSubjectTotal(list,29L));
        result = add(result,getSubjectTotal(list,32L));
        result = add(result,getSubjectTotal(list,33L));
        result = add(result,getSubjectTotal(list,34L));

        return subjectTotal2PaginatorWithTotal(result);
    }



    /**
     * Null-tolerant append that returns the same list, letting each caller chain lookups without
     * checking for a missing id.
     */
    private static List<SubjectTotal> add(List<SubjectTotal> list, SubjectTotal st){
        if(st != null){
            list.add(st);
        }
        return list;
    }

    /**
     * Linear search returning the first row whose subject id equals id, or null for a null or
     * empty list or no match. Every row scanned must have a non-null subject with a non-null id,
     * since both are dereferenced; the Long equals the boxed long, so e.g. 7L matches a subject id
     * of 7.
     */
    private static SubjectTotal getSubjectTotal(List<SubjectTotal> list,long id){
        if(list !=null && list.size() > 0){
            SubjectTotal result = null;
            boolean contain = false;
            for(SubjectTotal st : list){
                if(st.getSubject().getId().equals(id)){
                    result = st;
                    contain = true;
                    break;
                }
            }
            if(contain){
                return result;
            }
            else {
                return null;
            }
        }
        return null;
    }

    private static PaginatorWithTotal<SubjectTotal> subjectTotal2PaginatorWithTotal(List<SubjectTotal> list){
        PaginatorWithTotal<SubjectTotal> result =new PaginatorWithTotal<SubjectTotal>();
        if(list !=null && list.size() > 0){

            long close = 0L;
            long open = 0L;


            // Null open or close amounts count as zero; e.g. closes of 500, null and 300 sum to
            // 800.
            for(SubjectTotal st : list){
                close = close + LongUtil.zeroIfNull(st.getClose());
                open = open + LongUtil.zeroIfNull(st.getOpen());
            }
            // totalCount is simply the number of matched records.
            long totolCount = (long)list.size();

            result.setClose(close);
            result.setOpen(open);
            result.setTotalCount(totolCount);
            result.setRecords(list);
        }else{
            result.setClose(0L);
            result.setOpen(0L);
            result.setTotalCount(0L);
            result.setRecords(new ArrayList<SubjectTotal>());
        }
        return result;
    }
}
