/*
 * Serializable holder that pairs an UpdateInfo with a local File and two UI flags, showUi and
 * finishDialog, so it can be passed between components as one object. Its toString lists all four
 * fields for logging.
 */
package com.teltador;

import java.io.File;
import java.io.Serializable;

public class UiUpdateInfo implements Serializable{
	
	private boolean showUi;
	private boolean finishDialog; 
	private UpdateInfo updateInfo;
	private File file;
	
	public boolean isShowUi() {
		return showUi;
	}
	public void setShowUi(boolean showUi) {
		this.showUi = showUi;
	}
	
	public boolean isFinishDialog() {
		return finishDialog;
	}
	public void setFinishDialog(boolean finishDialog) {
		this.finishDialog = finishDialog;
	}
	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}
	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}
	 
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	@Override
	public String toString() {
		return "UiUpdateInfo [file=" + file + ", showUi=" + showUi
				+ ", finishDialog=" + finishDialog + ", updateInfo="
				+ updateInfo + "]";
	} 
}
