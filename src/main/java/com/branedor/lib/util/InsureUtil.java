/*
 * Maps an insurer enum constant to its display name; only one constant has a name, and every other
 * yields an empty string.
 */
package com.branedor.lib.util;

import com.branedor.xline.enums.InsureCompany;

public class InsureUtil {
    public static String getInsureCompany(InsureCompany insureCompany) {
        String result = "";
        switch (insureCompany) {
            case PICC:
                result = "中国人保湖南分公司";

                break;
        }
        return result;
    }
}
