/*
 * Carries filter values for searching truck trips: a start-route id, sending and unloading site
 * ids, a time range, a status, a keyword and a sort choice. Every field starts null and the
 * setters do no checks, so an unset filter reads as null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TruckLoadingSort;
import com.branedor.xline.enums.TruckLoadingStatus;

import java.util.Date;

/**
 * 车次搜索
 */
public class TruckLoadingSearch extends BaseModel {
  private static final long serialVersionUID = -4346767640215479290L;

  private Long startTruckRouteId;

  private Long startTruckSiteId;

  private Long unloadTruckSiteId;

  private Date startTruckTime;

  private Date endTruckTime;

  private TruckLoadingStatus status;

  private String keyword;
  
  /**
   * Declared without an access modifier, so other classes in this package can read and write it
   * without the accessors.
   */
  TruckLoadingSort truckLoadingSort;
  
  public TruckLoadingSort getTruckLoadingSort() {
	return truckLoadingSort;
}

public void setTruckLoadingSort(TruckLoadingSort truckLoadingSort) {
	this.truckLoadingSort = truckLoadingSort;
}

public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public TruckLoadingStatus getStatus() {
    return status;
  }

  public void setStatus(TruckLoadingStatus status) {
    this.status = status;
  }

  public Long getStartTruckRouteId() {
    return startTruckRouteId;
  }

  public void setStartTruckRouteId(Long startTruckRouteId) {
    this.startTruckRouteId = startTruckRouteId;
  }

  public Date getStartTruckTime() {
    return startTruckTime;
  }

  public void setStartTruckTime(Date startTruckTime) {
    this.startTruckTime = startTruckTime;
  }

  public Date getEndTruckTime() {
    return endTruckTime;
  }

  /**
   * Nothing here checks that endTruckTime is not before startTruckTime; either bound may also be
   * null.
   */
  public void setEndTruckTime(Date endTruckTime) {
    this.endTruckTime = endTruckTime;
  }

  public Long getStartTruckSiteId() {
    return startTruckSiteId;
  }

  public void setStartTruckSiteId(Long startTruckSiteId) {
    this.startTruckSiteId = startTruckSiteId;
  }

  public Long getUnloadTruckSiteId() {
    return unloadTruckSiteId;
  }

  public void setUnloadTruckSiteId(Long unloadTruckSiteId) {
    this.unloadTruckSiteId = unloadTruckSiteId;
  }
}
