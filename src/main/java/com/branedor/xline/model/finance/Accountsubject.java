/*
 * Carries just a subject name string over BaseModel, with no checks in its setter.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class Accountsubject extends BaseModel {

	private static final long serialVersionUID = 4224880470858075576L;

	private String subjectName;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

}
