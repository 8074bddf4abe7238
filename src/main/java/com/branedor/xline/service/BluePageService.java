/*
 * Declares lookups and edits on BluePage, BluePageDetail and MyBluePage records, plus RouteTotal
 * lookups by area code and location level. Most methods take a primitive long userId first;
 * queryBulePageDetailById takes only a bluePageId, and queryBluePageListByKeyword takes a boxed
 * Long userId, so null is possible there. Paged calls take pageNo and pageSize as primitive longs,
 * except queryCollectBluePageList, which takes boxed Longs.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.LocationLevelDefine;
import com.branedor.xline.enums.SNSChannel;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.BluePageCondition;
import com.branedor.xline.model.BluePageCorrect;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.InProvinceRouteTotal;
import com.branedor.xline.model.MyBluePage;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RouteTotal;

import java.util.List;

public interface BluePageService {

    /**
     * queryById takes a primitive bluePageId and queryByBluePageId a boxed Long; both return a
     * BluePageDetail.
     */
    BluePageDetail queryById(long userId, long bluePageId);

    BluePageDetail queryByUserId(long userId);

    BluePageDetail queryByBluePageId(long userId, Long bluePageId);

    Paginator<BluePage> queryByCondtion(long userId, BluePageCondition bluePageCondition, long pageNo, long pageSize);

    Paginator<BluePage> queryMatchBluePageList(long userId, BluePageCondition bluePageCondition, long pageNo,
        long pageSize);

    BluePageDetail queryBulePageDetailById(long bluePageId);

    /**
     * Takes an SNSChannel and returns a boxed Long.
     */
    Long shareBluePage(long userId, Long bluePageId, SNSChannel channel);

    MyBluePage queryMyBluePageByUserId(long userId);

    void modifyBluePageForName(long userId, BluePage bluePage);

    /**
     * Takes a claim String and a Route model; queryCooperationLogisticsCompany takes the claim
     * alone.
     */
    Paginator<BluePage> queryMatchLogisticsCompany(long userId, String claim, Route route, long pageNo, long pageSize);

    Paginator<BluePage> queryCooperationLogisticsCompany(long userId, String claim, long pageNo, long pageSize);

    /**
     * Returns RouteTotal rows for an area code String and a LocationLevelDefine; queryWithFromCode
     * below takes the same level with a from and to code.
     */
    List<RouteTotal> query(long userId, String areaCode, LocationLevelDefine levelDefine);

    BluePageDetail queryMainPageByUserId(long userId);

    List<BluePage> queryMatchBluePageByClaim(long userId);

    Long addBluePageCorrect(long userId, BluePageCorrect theBluePageCorrect);

    String queryThankContent(long userId);

    /**
     * Takes pageNo and pageSize yet returns a plain List, not a Paginator, so the return value
     * carries no paging total.
     */
    List<BluePageDetail> queryThanksCompany(long userId, long pageNo, long pageSize);

    void collectBluePage(long userId, Long bluePageId);

    void cancelCollectBluePage(long userId, Long bluePageId);

    Paginator<BluePage> queryCollectBluePageList(long userId, Long pageNo, Long pageSize);

    Paginator<BluePage> queryBluePageListByKeyword(Long userId, String keyword, long pageNo, long pageSize);

    /**
     * These list variants take fromCode alone, or fromCode with toCode in the WhitSreach and
     * ToCodeBelow forms.
     */
    Paginator<BluePage> queryBluePageList(long userId, String fromCode, long pageNo, long pageSize);

    Paginator<BluePage> queryBluePageListWhitSreach(long userId, String fromCode, String toCode, long pageNo,
        long pageSize);

    Paginator<BluePage> queryBluePageListByToCodeBelow(long userId, String fromCode, String toCode, long pageNo,
        long pageSize);

    BluePageCorrect queryBluePageCorrectById(long userId, long bluePageId);

    /**
     * Province route totals come as in-province and out-of-province pairs, with and without a
     * fromCode; queryInProvinceTotalWithFromCode returns one InProvinceRouteTotal instead of a
     * list.
     */
    List<RouteTotal> queryInProvince(long userId);

    List<RouteTotal> queryOutProvince(long userId);

    List<RouteTotal> queryProvinceWithFromCode(long userId, String fromCode);

    List<RouteTotal> queryInProvinceWithFromCode(long userId, String fromCode);

    List<RouteTotal> queryOutProvinceWithFromCode(long userId, String fromCode);

    List<RouteTotal> queryWithFromCode(long userId, String fromCode, String toCode, LocationLevelDefine level);

    InProvinceRouteTotal queryInProvinceTotalWithFromCode(long userId, String fromCode);
}
