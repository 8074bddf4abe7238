/*
 * Orders list items by their spell key.
 */
package com.bradeno.mfsp.other.view;

import com.bradeno.mfsp.other.vo.BaseItemVO;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BaseItemVO> {

	public int compare(BaseItemVO o1, BaseItemVO o2) {
		// Order is the "热门银行" group first, then "@", then other keys by String.compareTo, and "#"
		// last. For example, "热门银行" < "@" < "A" < "Z" < "#".
		if (o1.getSpell().equals(o2.getSpell())) {
			return 0;
		} else if (o1.getSpell().equals("热门银行")) {
			return -1;
		} else if (o2.getSpell().equals("热门银行")) {
			return 1;
		} else if (o1.getSpell().equals("@") || o2.getSpell().equals("#")) {
			return -1;
		} else if (o1.getSpell().equals("#") || o2.getSpell().equals("@")) {
			return 1;
		} else {
			return o1.getSpell().compareTo(o2.getSpell());
		}
	}

}
