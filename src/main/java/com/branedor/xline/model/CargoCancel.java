/*
 * Cancellation request for one cargo order: the order id, a coded reason type and a free-text
 * other reason.
 */
package com.branedor.xline.model;

public class CargoCancel extends BaseModel {
    private static final long serialVersionUID = 7135056829287321773L;
    
    private Long cargoinfoId;                    // 货单ID
    /**
     * The reason codes are held as Strings, so filters must compare them with equals against "1",
     * "2" or "3" and not as numbers.
     */
    private String causeType;                    // 退单原因类型:1货物超重2收货地址距离自己太远3收货地址不详
    private String otherCause;                   // 其他退单原因
	public Long getCargoinfoId() {
		return cargoinfoId;
	}
	public void setCargoinfoId(Long cargoinfoId) {
		this.cargoinfoId = cargoinfoId;
	}
	public String getCauseType() {
		return causeType;
	}
	public void setCauseType(String causeType) {
		this.causeType = causeType;
	}
	public String getOtherCause() {
		return otherCause;
	}
	public void setOtherCause(String otherCause) {
		this.otherCause = otherCause;
	}

}
