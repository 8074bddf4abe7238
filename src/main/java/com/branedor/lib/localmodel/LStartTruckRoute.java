/*
 * Local model of a truck route from one site to another through up to five midway sites, with
 * StartTruckRouteService calls to list, add and delete routes. The custom converter builds one
 * ordered site list from the remote route's five separate midway getters. It also gathers the
 * load-ticket site ids of the destination and midway sites. toString renders the route as city
 * names joined by '>', and add spreads a varargs array back over the five midway id slots.
 */
package com.branedor.lib.localmodel;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.StartTruckRoute;
import com.branedor.xline.model.UploadStartTruckRoute;
import com.branedor.xline.service.StartTruckRouteService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.StartTruckRoute")
public final class LStartTruckRoute implements Serializable {
	
	/**
	 * Adds to the base conversion by wrapping each site in SiteInfo and merging the midway fields
	 * into one ordered list. If either the source or the base result is null, the base result is
	 * returned as it is.
	 */
	private static final ModelConverter<LStartTruckRoute, StartTruckRoute> converter = new ModelConverter<LStartTruckRoute, StartTruckRoute>(
			LStartTruckRoute.class, StartTruckRoute.class)	{

				@Override
				public LStartTruckRoute parseModel(StartTruckRoute obj) {
					LStartTruckRoute result = super.parseModel(obj);
					if (result != null && obj != null) {
						if(obj.getFromSite() != null){
							result.siteFrom = new SiteInfo(obj.getFromSite());
						}
						if(obj.getToSite() != null){
							result.siteTo = new SiteInfo(obj.getToSite());
							// Ids are appended to the list created with the object: the
							// destination's first, then each midway site's in order. The origin
							// site adds none, and duplicates across sites are kept.
							result.loadTicketSiteIdList.addAll(obj.getToSite().getLoadTicketSiteIdList());
						}
						// Recreated on each parse, so it holds only the midway sites that exist,
						// at most five, in first-to-fifth order. Missing slots are skipped: with
						// only the first and third present, the list has two entries.
						result.sitesMidway = new ArrayList<SiteInfo>();
						if(obj.getFirstMidwaySite() != null){
							result.sitesMidway.add(new SiteInfo(obj.getFirstMidwaySite()));
							result.loadTicketSiteIdList.addAll(obj.getFirstMidwaySite().getLoadTicketSiteIdList());
						}
						if(obj.getSecondMidwaySite() != null){
							result.sitesMidway.add(new SiteInfo(obj.getSecondMidwaySite()));
							result.loadTicketSiteIdList.addAll(obj.getSecondMidwaySite().getLoadTicketSiteIdList());
						}
						if(obj.getThirdMidwaySite() != null){
							result.sitesMidway.add(new SiteInfo(obj.getThirdMidwaySite()));
							result.loadTicketSiteIdList.addAll(obj.getThirdMidwaySite().getLoadTicketSiteIdList());
						}
						if(obj.getFourthMidwaySite() != null){
							result.sitesMidway.add(new SiteInfo(obj.getFourthMidwaySite()));
							result.loadTicketSiteIdList.addAll(obj.getFourthMidwaySite().getLoadTicketSiteIdList());
						}
						if(obj.getFifthMidwaySite() != null){
							result.sitesMidway.add(new SiteInfo(obj.getFifthMidwaySite()));
							result.loadTicketSiteIdList.addAll(obj.getFifthMidwaySite().getLoadTicketSiteIdList());
						}
					}
					return result;
				}

	};
	
	public long id;
	/**
	 * Starts empty on construction so that the converter can append to it directly.
	 */
	public List<Long> loadTicketSiteIdList = new ArrayList<Long>();
	public SiteInfo siteFrom;
	public SiteInfo siteTo;
	public List<SiteInfo> sitesMidway;
	
	/**
	 * Example: origin city A, midway B and destination C give "A>B>C". With no origin the text
	 * starts with '>', and null midway entries are skipped.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(siteFrom!=null)
			sb.append(siteFrom.cityName);
		if(sitesMidway!=null)
			for (SiteInfo site : sitesMidway) {
				if(site!=null){
					sb.append(">");
					sb.append(site.cityName);
				}
			}
		if(siteTo!=null){
			sb.append(">");
			sb.append(siteTo.cityName);
		}
		
		return sb.toString();
	}
	
	public static class SiteInfo implements Serializable{
		/**
		 * cityName is looked up from the site's location code, with every 市 character removed. The
		 * remote Site is kept whole in site.
		 */
		public SiteInfo(Site site) {
			this.id = site.getId();
			this.code = site.getLocationCode();
			cityName = CityDbManager.getInstance().getCityName(site.getLocationCode()).replace("市", "");
			this.siteName = site.getName();
			this.site = site;
		}
		public long id;
		public String code;
		public String cityName;
		public String siteName;
		public Site site;
	}
	
	/**
	 * Converts a remote route already in hand with the same logic the list calls use.
	 */
	public static LStartTruckRoute toLocalModel(StartTruckRoute entity){
		return converter.parseModel(entity);
	}
	
	public static RpcOperation<?> getListByCurrentSite(UIListCallBack<LStartTruckRoute> callback){
		return new RpcModelOperation<LStartTruckRoute>(converter)
		.setService(StartTruckRouteService.class).setMethod("queryCurrentSiteStartTruckRouteList")
		.setParams(UserCache.getUserId()).setCallback(callback);
	} 
	
	public static RpcInvokeOperation<?> getAll(UIListCallBack<LStartTruckRoute> callback){
		return new RpcModelOperation<LStartTruckRoute>(converter)
		.setService(StartTruckRouteService.class).setMethod("queryAllStartTruckRouteList")
		.setParams(UserCache.getUserId()).setCallback(callback);
	}
	
	/**
	 * fromSite and toSite must not be null. Only the first five midway sites are used. A null
	 * entry leaves its slot unset without shifting later ones, so {null, s} sets only the second
	 * midway id.
	 */
	public static RpcOperation<?> add(UICallBack<Long> callback,Site fromSite, Site toSite, Site... midwaySites){
		UploadStartTruckRoute uploadStartTruckRoute = new UploadStartTruckRoute();
		uploadStartTruckRoute.setFromSiteId(fromSite.getId());
		uploadStartTruckRoute.setToSiteId(toSite.getId());
		if(midwaySites!=null){
			if (midwaySites.length>0 && midwaySites[0]!=null) {
				uploadStartTruckRoute.setFirstMidwaySiteId(midwaySites[0].getId());
			}
			if (midwaySites.length>1 && midwaySites[1]!=null) {
				uploadStartTruckRoute.setSecondMidwaySiteId(midwaySites[1].getId());
			}
			if (midwaySites.length>2 && midwaySites[2]!=null) {
				uploadStartTruckRoute.setThirdMidwaySiteId(midwaySites[2].getId());
			}
			if (midwaySites.length>3 && midwaySites[3]!=null) {
				uploadStartTruckRoute.setFourthMidwaySiteId(midwaySites[3].getId());
			}
			if (midwaySites.length>4 && midwaySites[4]!=null) {
				uploadStartTruckRoute.setFifthMidwaySiteId(midwaySites[4].getId());
			}
		}
		return new RpcInvokeOperation<Long>().setService(
				StartTruckRouteService.class).setMethod("addStartTruckRoute")
				.setParams(UserCache.getUserId(), uploadStartTruckRoute).setCallback(callback);
	} 
	
	/**
	 * Sends only entity.id, together with the current user id.
	 */
	public static RpcOperation<?> delete(LStartTruckRoute entity,
			UICallBack<Void> callback) {
		
		return new RpcInvokeOperation<Void>().setService(
				StartTruckRouteService.class).setMethod("deleteStartTruckRoute")
				.setParams(UserCache.getUserId(), entity.id).setCallback(callback);
	}
	
}
