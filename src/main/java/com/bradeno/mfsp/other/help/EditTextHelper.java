/*
 * Reads the maximum length of an EditText from its LengthFilter by reflection.
 */
package com.bradeno.mfsp.other.help;

import android.text.InputFilter;
import android.widget.EditText;

import java.lang.reflect.Field;

public class EditTextHelper {

    /**
     * 获取EditText的最大输入长度；
     *
     * @param edit;需要读取的EditText
     * @return
     */
    public int getlenth(EditText edit) {
        // 9000 is returned when no LengthFilter is present or when reflection throws.
        int lenth = 9000;
        try {
            InputFilter[] filters = edit.getFilters();
            for (InputFilter filter : filters) {
                Class<?> clazz = filter.getClass();
                if (clazz.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = clazz.getDeclaredFields();
                    for (Field field : fields) {
                        // mMax is the private field holding the limit; if several length filters
                        // are set, the last one read wins.
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            lenth = (Integer) field.get(filter);
                        }
                    }
                }
            }
            return lenth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lenth;
    }
}
