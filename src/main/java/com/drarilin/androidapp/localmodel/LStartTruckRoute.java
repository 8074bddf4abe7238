/*
 * Models a truck route that runs from a start site through up to five midway sites to an end site,
 * and manages such routes on the route service. The custom converter expands each remote site into
 * a SiteInfo with a display city name, and it gathers the site ids allowed to load tickets.
 * toString joins those city names into a readable path. getListByCurrentSite and getAll fetch
 * routes for the cached user, add uploads site ids, and delete removes a route by its id.
 */
package com.drarilin.androidapp.localmodel;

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

/**
 * 起始线路
 */
@RpcField(name = "com.branedor.xline.model.StartTruckRoute")
public final class LStartTruckRoute implements Serializable {

    /**
     * A display copy of one site that keeps the original Site plus its id, location code, name and
     * a short city name.
     */
    public static class SiteInfo implements Serializable {
        public long id;
        public String code;
        public Site site;
        public String cityName;
        public String siteName;

        public SiteInfo(Site site) {
            this.id = site.getId();
            this.code = site.getLocationCode();
            // Looks up the city name by location code and removes every 市 character, so a name
            // ending in it is shown without that suffix. The lookup must return non-null, or the
            // call to replace fails.
            this.cityName = CityDbManager.getInstance().getCityName(site.getLocationCode()).replace("市", "");
            this.siteName = site.getName();
            this.site = site;
        }
    }

    private static final ModelConverter<LStartTruckRoute, StartTruckRoute> converter
            = new ModelConverter<LStartTruckRoute, StartTruckRoute>(LStartTruckRoute.class, StartTruckRoute.class) {
        // After the generic field mapping, this rebuilds the site fields that the remote model
        // holds as separate Site objects. Ticket-loading site ids are appended from the end site
        // and then from the first to fifth midway sites, but not from the start site. The ids may
        // repeat if sites share them.
        @Override
        public LStartTruckRoute parseModel(StartTruckRoute obj) {
            LStartTruckRoute localModel = super.parseModel(obj);
            if (localModel != null && obj != null) {
                if (obj.getFromSite() != null) {
                    localModel.siteFrom = new SiteInfo(obj.getFromSite());
                }
                if (obj.getToSite() != null) {
                    localModel.siteTo = new SiteInfo(obj.getToSite());
                    localModel.loadTicketSiteIdList.addAll(obj.getToSite().getLoadTicketSiteIdList());
                }
                // Once both models exist this is always a fresh list, so sitesMidway is empty
                // rather than null when no midway site is set. Slots are added in order and null
                // ones are skipped, so after a gap the list positions no longer match the slot
                // numbers.
                localModel.sitesMidway = new ArrayList<>();
                if (obj.getFirstMidwaySite() != null) {
                    localModel.sitesMidway.add(new SiteInfo(obj.getFirstMidwaySite()));
                    localModel.loadTicketSiteIdList.addAll(obj.getFirstMidwaySite().getLoadTicketSiteIdList());
                }
                if (obj.getSecondMidwaySite() != null) {
                    localModel.sitesMidway.add(new SiteInfo(obj.getSecondMidwaySite()));
                    localModel.loadTicketSiteIdList.addAll(obj.getSecondMidwaySite().getLoadTicketSiteIdList());
                }
                if (obj.getThirdMidwaySite() != null) {
                    localModel.sitesMidway.add(new SiteInfo(obj.getThirdMidwaySite()));
                    localModel.loadTicketSiteIdList.addAll(obj.getThirdMidwaySite().getLoadTicketSiteIdList());
                }
                if (obj.getFourthMidwaySite() != null) {
                    localModel.sitesMidway.add(new SiteInfo(obj.getFourthMidwaySite()));
                    localModel.loadTicketSiteIdList.addAll(obj.getFourthMidwaySite().getLoadTicketSiteIdList());
                }
                if (obj.getFifthMidwaySite() != null) {
                    localModel.sitesMidway.add(new SiteInfo(obj.getFifthMidwaySite()));
                    localModel.loadTicketSiteIdList.addAll(obj.getFifthMidwaySite().getLoadTicketSiteIdList());
                }
            }
            return localModel;
        }
    };

    public long id;
    public SiteInfo siteFrom;
    public SiteInfo siteTo;
    public List<SiteInfo> sitesMidway;
    /**
     * Starts as an empty list so that the converter can append to it directly.
     */
    public List<Long> loadTicketSiteIdList = new ArrayList<>();// 允许装单的网点列表

    /**
     * Joins city names with '>' in travel order. For example, start A, one midway B and end C give
     * 'A>B>C'. A missing start leaves a leading '>'.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (siteFrom != null) {
            buffer.append(siteFrom.cityName);
        }
        if (sitesMidway != null) {
            for (SiteInfo siteInfo : sitesMidway) {
                if (siteInfo != null) {
                    buffer.append(">").append(siteInfo.cityName);
                }
            }
        }
        if (siteTo != null) {
            buffer.append(">").append(siteTo.cityName);
        }
        return buffer.toString();
    }

    /**
     * Runs the same conversion on a StartTruckRoute obtained elsewhere, so the result has the same
     * site fields as fetched routes.
     */
    public static LStartTruckRoute toLocalModel(StartTruckRoute startTruckRoute) {
        return converter.parseModel(startTruckRoute);
    }

    public static RpcOperation<?> getListByCurrentSite(UIListCallBack<LStartTruckRoute> callBack) {
        return new RpcModelOperation<List<LStartTruckRoute>>(converter)
                .setService(StartTruckRouteService.class)
                .setMethod("queryCurrentSiteStartTruckRouteList")
                .setParams(UserCache.getUserId())
                .setCallback(callBack);
    }

    public static RpcInvokeOperation<?> getAll(UIListCallBack<LStartTruckRoute> callBack) {
        return new RpcModelOperation<List<LStartTruckRoute>>(converter)
                .setService(StartTruckRouteService.class)
                .setMethod("queryAllStartTruckRouteList")
                .setParams(UserCache.getUserId())
                .setCallback(callBack);
    }

    /**
     * Only the first five midway sites are used, and any further varargs are ignored. A null entry
     * leaves its own slot unset without shifting later ones, so passing null and then B sets only
     * the second midway id. fromSite and toSite must be non-null.
     */
    public static RpcOperation<?> add(UICallBack<Long> callBack, Site fromSite, Site toSite, Site... midwaySites) {
        UploadStartTruckRoute route = new UploadStartTruckRoute();
        route.setFromSiteId(fromSite.getId());
        route.setToSiteId(toSite.getId());
        if (midwaySites != null) {
            if (midwaySites.length > 0 && midwaySites[0] != null) {
                route.setFirstMidwaySiteId(midwaySites[0].getId());
            }
            if (midwaySites.length > 1 && midwaySites[1] != null) {
                route.setSecondMidwaySiteId(midwaySites[1].getId());
            }
            if (midwaySites.length > 2 && midwaySites[2] != null) {
                route.setThirdMidwaySiteId(midwaySites[2].getId());
            }
            if (midwaySites.length > 3 && midwaySites[3] != null) {
                route.setFourthMidwaySiteId(midwaySites[3].getId());
            }
            if (midwaySites.length > 4 && midwaySites[4] != null) {
                route.setFifthMidwaySiteId(midwaySites[4].getId());
            }
        }
        return new RpcInvokeOperation<Long>()
                .setService(StartTruckRouteService.class)
                .setMethod("addStartTruckRoute")
                .setParams(UserCache.getUserId(), route)
                .setCallback(callBack);
    }

    public static RpcOperation<?> delete(LStartTruckRoute route, UICallBack<Void> callBack) {
        return new RpcInvokeOperation<Void>()
                .setService(StartTruckRouteService.class)
                .setMethod("deleteStartTruckRoute")
                .setParams(UserCache.getUserId(), route.id)
                .setCallback(callBack);
    }
}
