/*
 * Declares print template operations: reading field configs by template id, reading and saving a
 * user template config, listing templates that match an example model, and producing print image
 * URLs for a label or a ticket. Every method takes companyId first.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.PrintFiledCfgModel;
import com.branedor.xline.model.PrintTemplateModel;
import com.branedor.xline.model.UserPrintTempCfgModel;

import java.util.List;

public interface PrintService {
	public List<PrintFiledCfgModel> getPrintFiledByTempId(long companyId, long tempId);
	public UserPrintTempCfgModel getUserPrintTempCfgModel(long companyId, String tempName);
	public List<PrintTemplateModel> getPrintTemplateByEntity(long companyId, PrintTemplateModel printTemplateModel);
	public void savePrintFiledCfg(long companyId, PrintFiledCfgModel printFiledCfgModel);
	public void saveUserTemplate(long companyId, UserPrintTempCfgModel userPrintTempCfgModel);
	/**
	 * Unlike saveUserTemplate, this variant returns a UserPrintTempCfgModel instead of void.
	 */
	public UserPrintTempCfgModel saveUserTemplate1(long companyId, UserPrintTempCfgModel userPrintTempCfgModel);
	void addUserTemplate(long companyId, UserPrintTempCfgModel userPrintTempCfgModel);

	/**
	 * Returns a list of URLs, while the ticket variant below returns a single string.
	 */
	List<String> getLabelPrintImageUrl(long companyId, Long labelId);

	public String getTicketPrintImageUrl(long companyId, Long ticketId);

	public Integer getPrintHoles(long companyId);

	public UserPrintTempCfgModel  getUserPrintTempCfgTicketData(long companyId, String ticketNo, long userId);
	
	public List<UserPrintTempCfgModel>  getUserPrintTempCfgLabelData(long companyId, String ticketNo, long userId);
}
