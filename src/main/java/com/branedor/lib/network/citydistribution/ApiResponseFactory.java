/*
 * Turns the raw HTTP body of a finished CityDistributionApi call into a typed ResponseResult.
 * parse switches on the request's action code and reads the whole content stream into text with
 * one of the convertToString overloads. It then hands that text to fastjson with a TypeReference
 * naming the data type that action returns, so callers must cast the result's data to the type
 * chosen for their action. One action, the evaluation list, is also filtered after parsing. Read
 * failures become a result carrying a fixed server-error message, while runtime exceptions such as
 * fastjson parse errors are not caught and reach the caller.
 */
package com.branedor.lib.network.citydistribution;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.branedor.lib.network.model.Account;
import com.branedor.lib.network.model.AccountAward;
import com.branedor.lib.network.model.AccountRecord;
import com.branedor.lib.network.model.BankInfo;
import com.branedor.lib.network.model.Car;
import com.branedor.lib.network.model.CarLocation;
import com.branedor.lib.network.model.CommonModel;
import com.branedor.lib.network.model.GroupRedPacket;
import com.branedor.lib.network.model.ImGroup;
import com.branedor.lib.network.model.ImUser;
import com.branedor.lib.network.model.IndexInfo;
import com.branedor.lib.network.model.ListDataMode;
import com.branedor.lib.network.model.OrderEvaluateOutput;
import com.branedor.lib.network.model.OrderInfo;
import com.branedor.lib.network.model.Paginator;
import com.branedor.lib.network.model.PassCard;
import com.branedor.lib.network.model.PayInfo;
import com.branedor.lib.network.model.PoiAddress;
import com.branedor.lib.network.model.RedPacket;
import com.branedor.lib.network.model.RouteLocation;
import com.branedor.lib.network.model.SenderOrderDetailOutput;
import com.branedor.lib.network.model.SignPayInfo;
import com.branedor.lib.network.model.UserAuthInfo;
import com.branedor.lib.network.model.UserCarInfo;
import com.branedor.lib.network.model.UserInfo;
import com.branedor.lib.network.model.WebSignInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Keeps no fields; every method is static and works only on its arguments and the shared log call.
 */
public class ApiResponseFactory {

    /**
     * Reads apiResponse.content at most once and returns a ResponseResult whose generic data type
     * depends on apiResponse.action. For example, ACTION_GET_BANK yields data of type BankInfo and
     * ACTION_GET_ORDER_ING yields an ArrayList of OrderInfo, so the action code alone decides how
     * the caller must treat getData().
     */
    public static ResponseResult parse(ApiResponse apiResponse) {
        // Default result. Every case overwrites it with the parsed object, so it survives only
        // when no case matches or when reading the stream throws before the assignment.
        ResponseResult result = new ResponseResult();
        // convertToString consumes and closes this stream, so the body cannot be read again after
        // parse has handled a known action.
        InputStream is = apiResponse.content;
        // Action tag used as a log prefix and in the IOException message. It stays empty if an
        // exception could occur before a case sets it, and it is set before the body is read in
        // every case.
        String log = "";
        try {
            // Each case follows one pattern: set the tag, read the body, then parse it. The
            // anonymous TypeReference subclass keeps the full generic type, such as
            // ResponseResult<ArrayList<Car>>, available at runtime, so fastjson builds typed data
            // objects rather than generic JSON maps.
            switch (apiResponse.action) {
                case CityDistributionApi.ACTION_LOGIN:
                    log = "ACTION_LOGIN";
                    // Login, registration and the SMS-code request all expect data as a plain
                    // String. These early cases use the two-argument convertToString, so their
                    // logged body carries no action tag.
                    result = JSON.parseObject(convertToString(is, null), new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_REGISTER:
                    log = "ACTION_REGISTER";
                    result = JSON.parseObject(convertToString(is, null), new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_REGISTER_SMSCODE:
                    log = "ACTION_REGISTER_SMSCODE";
                    result = JSON.parseObject(convertToString(is, null),new TypeReference<ResponseResult<String>>() {
                            }.getType());
                    break;
                // Car types come back as a list of Car, one element per type offered.
                case CityDistributionApi.ACTION_GET_CAR_TYPR:
                    log = "ACTION_GET_CAR_TYPR";
                    result = JSON.parseObject(convertToString(is, null),new TypeReference<ResponseResult<ArrayList<Car>>>() {
                            }.getType());
                    break;
                case CityDistributionApi.ACTION_POST_CAT_INFO:
                    log = "ACTION_POST_CAT_INFO";
                    result = JSON.parseObject(convertToString(is, null), new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_USER_AUTH_INFO:
                    log = "ACTION_GET_USER_AUTH_INFO";
                    // Auth info is parsed as a list of UserAuthInfo, even though a single user is
                    // queried.
                    result = JSON.parseObject(convertToString(is, null), new TypeReference<ResponseResult<ArrayList<UserAuthInfo>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_POST_USER_AUTH_INFO:
                    log = "ACTION_POST_USER_AUTH_INFO";
                    result = JSON.parseObject(convertToString(is, null),new TypeReference<ResponseResult<String>>() {
                            }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_PASSCARD:
                    log = "ACTION_GET_PASSCARD";
                    result = JSON.parseObject(convertToString(is, null),new TypeReference<ResponseResult<ArrayList<PassCard>>>() {
                            }.getType());
                    break;
                // The only early case that uses the tagged reader; the body is held in a local
                // first, which behaves the same as the inline form used elsewhere.
                case CityDistributionApi.ACTION_GET_USER_INFO:
                    log = "ACTION_GET_USER_INFO";
                    String userInfoData = convertToString(is, null, log);
                    result = JSON.parseObject(userInfoData, new TypeReference<ResponseResult<UserInfo>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_FORGET_SMSCODE:
                    log = "ACTION_GET_FORGET_SMSCODE";
                    result = JSON.parseObject(convertToString(is, null),new TypeReference<ResponseResult<String>>() {
                            }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_FORGET_SET_PWD:
                    log = "ACTION_GET_FORGET_SET_PWD";
                    result = JSON.parseObject(convertToString(is, null),new TypeReference<ResponseResult<String>>() {
                            }.getType());
                    break;
                // From here on every case uses the three-argument reader, so each logged body is
                // prefixed with its action tag.
                case CityDistributionApi.ACTION_SET_HEARD_IMG:
                    log = "ACTION_SET_HEARD_IMG";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_ADD_BANK:
                    log = "ACTION_ADD_BANK";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_BANK:
                    log = "ACTION_GET_BANK";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<BankInfo>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_UPDATE_BANK:
                    log = "ACTION_UPDATE_BANK";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                // The ongoing, finished and cancelled order lists share the element type
                // OrderInfo. The similarly named cases ending in 2 further down use CommonModel
                // instead, so a caller must cast according to the exact action constant.
                case CityDistributionApi.ACTION_GET_ORDER_ING:
                    log = "ACTION_GET_ORDER_ING";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<OrderInfo>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ORDER_FINISH:
                    log = "ACTION_GET_ORDER_FINISH";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<OrderInfo>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ORDER_CANCEL:
                    log = "ACTION_GET_ORDER_CANCEL";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<OrderInfo>>>() {
                    }.getType());
                    break;
                // Requesting payment returns a PayInfo object in data, unlike ACTION_PAY_ORDER
                // below, which returns a String.
                case CityDistributionApi.ACTION_REQUEST_PAY_ORDER:
                    log = "ACTION_REQUEST_PAY_ORDER";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<PayInfo>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_USER_CAT_INFO:
                    log = "ACTION_GET_USER_CAT_INFO";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<UserCarInfo>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ACCOUNT_MONEY:
                    log = "ACTION_GET_ACCOUNT_MONEY";
                    result = JSON.parseObject(convertToString(is, null, log), new TypeReference<ResponseResult<Account>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ACCOUNT_AWARD:
                    log = "ACTION_GET_ACCOUNT_AWARD";
                    result = JSON.parseObject(convertToString(is, null, log), new TypeReference<ResponseResult<AccountAward>>() {
                    }.getType());
                    break;
                // Account history comes back paged: data is a Paginator of AccountRecord rather
                // than a bare list. ACTION_GET_ACCOUNT_HIS2 further down parses to the same type.
                case CityDistributionApi.ACTION_GET_ACCOUNT_HIS:
                    log = "ACTION_GET_ACCOUNT_HIS";
                    result = JSON.parseObject(convertToString(is, null, log), new TypeReference<ResponseResult<Paginator<AccountRecord>>>() {
                    }.getType());

                    break;
                case CityDistributionApi.ACTION_POST_ACCOUNT_CASH:
                    log = "ACTION_POST_ACCOUNT_CASH";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());

                    break;
                case CityDistributionApi.ACTION_POST_SIGN_INFO:
                    log = "ACTION_POST_SIGN_INFO";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());

                    break;
                case CityDistributionApi.ACTION_POST_CANCEL_ORDER:
                    log = "ACTION_POST_CANCEL_ORDER";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_CHANGER_PASSWORD:
                    log = "ACTION_CHANGER_PASSWORD";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                // Location upload expects an Integer in data, whereas ACTION_POST_LOCATION2 below
                // expects a String for the same kind of request.
                case CityDistributionApi.ACTION_POST_LOCATION:
                    log = "ACTION_POST_LOCATION";
                    result = JSON.parseObject(convertToString(is, null, log), new TypeReference<ResponseResult<Integer>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_INDEX_INFO:
                    log = "ACTION_GET_INDEX_INFO";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<IndexInfo>>() {
                    }.getType());
                    break;
                // Income and the order lists ending in 2 are parsed as lists of CommonModel, the
                // same element type the evaluation filter below reads.
                case CityDistributionApi.ACTION_GET_TODAY_INCOME:
                    log = "ACTION_GET_TODAY_INCOME";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_DETAIL_INCOME:
                    log = "ACTION_GET_DETAIL_INCOME";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());
                    break;
                // The total order count arrives as an Integer in data.
                case CityDistributionApi.ACTION_GET_TOTAL_ORDER_NUM:
                    log = "ACTION_GET_TOTAL_ORDER_NUM";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<Integer>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_PAY_ORDER:
                    log = "ACTION_PAY_ORDER";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ORDER_ING2:
                    log = "ACTION_GET_ORDER_ING2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ORDER_FINISH2:
                    log = "ACTION_GET_ORDER_FINISH2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ORDER_CANCEL2:
                    log = "ACTION_GET_ORDER_CANCEL2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());
                    break;
                // The only case that post-processes the parsed result before returning it.
                case CityDistributionApi.ACTION_GET_ORDER_EVALUATE2:
                    log = "ACTION_GET_ORDER_EVALUATE2";
                    // Typed local so the filter can read CommonModel fields. It is copied into the
                    // raw result only after filtering.
                    ResponseResult<ArrayList<CommonModel>> evaluateResult = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());

                    // keep only signed orders that are not yet evaluated
                    if (evaluateResult != null && evaluateResult.getData() != null && evaluateResult.getData().size() >= 0) {
                        // Runs only when the parse produced a result with non-null data; a null
                        // result or null data passes through unchanged.
                        ArrayList<CommonModel> filtered = new ArrayList<>();
                        // Example: items whose (evaluateState, signState) keys are ("0","1"),
                        // ("1","1") and ("0","0") leave only the first in the new list, and kept
                        // items stay in their received order. Every item needs non-null
                        // evaluateState and signState with non-null getK() values, because equals
                        // is called on the key.
                        for (CommonModel commonModel : evaluateResult.getData()) {
                            if (commonModel.evaluateState.getK().equals("0") && commonModel.signState.getK().equals("1")) {
                                filtered.add(commonModel);
                            }
                        }
                        // Replaces the list on the parsed result itself, so callers see only the
                        // kept items. If nothing matches, data becomes an empty list, not null.
                        evaluateResult.data = filtered;
                    }
                    // Logged through android.util.Log under its own tag, separate from the
                    // CityDistributionOperation log that records the raw body.
                    Log.d("orderNet","responseResult ACTION_GET_ORDER_EVALUATE2:"+evaluateResult);
                    result = evaluateResult;
                    break;
                case CityDistributionApi.ACTION_ORDER_LOAD:
                    log = "ACTION_ORDER_LOAD";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                // The sign-and-pay query returns a SignPayInfo object, while the sign and pay
                // posts below only return a String.
                case CityDistributionApi.ACTION_GET_SIGN_PAY:
                    log = "ACTION_GET_SIGN_PAY";
                    result = JSON.parseObject(convertToString(is, null, log), new TypeReference<ResponseResult<SignPayInfo>>() {
                    }.getType());
                    break;

                case CityDistributionApi.ACTION_POST_SIGN_INFO2:
                    log = "ACTION_POST_SIGN_INFO2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());

                    break;
                case CityDistributionApi.ACTION_POST_SIGN_PAY:
                    log = "ACTION_POST_SIGN_PAY";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());

                    break;
                // Web order info parses to WebSignInfo; the status query after it returns just a
                // String.
                case CityDistributionApi.ACTION_GET_WEB_ORDER_INFO:
                    log = "ACTION_GET_WEB_ORDER_INFO";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<WebSignInfo>>() {
                    }.getType());

                    break;
                case CityDistributionApi.ACTION_GET_WEB_ORDER_STATUS:
                    log = "ACTION_GET_WEB_ORDER_STATUS";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());

                    break;
                // All carrier locations come as a list of CarLocation, while the single-carrier
                // query below returns one CarLocation.
                case CityDistributionApi.ACTION_GET_ALL_CARER_LOCATION:
                    log = "ACTION_GET_ALL_CARER_LOCATION";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CarLocation>>>() {
                    }.getType());
                    break;

                case CityDistributionApi.ACTION_GET_CARER_LOCATION:
                    log = "ACTION_GET_CARER_LOCATION";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<CarLocation>>() {
                    }.getType());
                    break;

                // The evaluation count is parsed as a String, not a number, so callers convert it
                // themselves.
                case CityDistributionApi.ACTION_GET_EVALUATION_COOUNT:
                    log = "ACTION_GET_EVALUATION_COOUNT";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                // Order detail for the sender side parses to SenderOrderDetailOutput.
                case CityDistributionApi.ACTION_GET_ORDER_DRIVER:
                    log = "ACTION_GET_ORDER_DRIVER";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<SenderOrderDetailOutput>>() {
                    }.getType());
                    break;
                // Notified drivers reuse the CarLocation list type used for all carrier locations.
                case CityDistributionApi.ACTION_GET_NOTIFY_DRIVER:
                    log = "ACTION_GET_NOTIFY_DRIVER";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CarLocation>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_SENDER_POST_ORDER_CANCEL:
                    log = "ACTION_SENDER_POST_ORDER_CANCEL";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_EVALUATE_RANK:
                    log = "ACTION_GET_EVALUATE_RANK";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                // Own evaluations come back as a list of OrderEvaluateOutput.
                case CityDistributionApi.ACTION_GET_MINE_EVALUATE_LIST:
                    log = "ACTION_GET_MINE_EVALUATE_LIST";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<OrderEvaluateOutput>>>() {
                    }.getType());
                    break;
                // Log lines for this action carry the tag ACTION_GET_ROUTE_PLAN rather than the
                // constant's name; search the logs by that tag. Data is a list of RouteLocation
                // points.
                case CityDistributionApi.ACTION_POST_ROUTE_PLAN:
                    log = "ACTION_GET_ROUTE_PLAN";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<RouteLocation>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GRAB_ORDER:
                    log = "ACTION_GRAB_ORDER";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_POST_LOCATION2:
                    log = "ACTION_POST_LOCATION2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_CARER_LOCATION2:
                    log = "ACTION_GET_CARER_LOCATION2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<CarLocation>>() {
                    }.getType());
                    break;
                // The default chat group and the group fetched by id both parse to a single
                // ImGroup.
                case CityDistributionApi.ACTION_GET_CHAT_DEFAULT_GROUP:
                    log = "ACTION_GET_CHAT_DEFAULT_GROUP";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ImGroup>>() {
                    }.getType());
                    break;

                // Group members come wrapped in ListDataMode rather than a bare ArrayList, unlike
                // ACTION_QUERY_BY_GROUP_ID below.
                case CityDistributionApi.ACTION_GET_CHAT_LIST_ACCOUNT_BY_GROUP:
                    log = "ACTION_GET_CHAT_LIST_ACCOUNT_BY_GROUP";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ListDataMode<ImUser>>>() {
                    }.getType());
                    break;
                // Creating a red packet returns a Long in data.
                case CityDistributionApi.ACTION_CREAT_RED_PACKAGE:
                    log = "ACTION_CREAT_RED_PACKAGE";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<Long>>() {
                    }.getType());
                    break;

                case CityDistributionApi.ACTION_GET_GROUP_BY_ID:
                    log = "ACTION_GET_GROUP_BY_ID";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ImGroup>>() {
                    }.getType());
                    break;
                // Grabbing a group red packet and querying one by id both parse to GroupRedPacket;
                // opening one yields a RedPacket instead.
                case CityDistributionApi.ACTION_RUSH_GROUP_RED:
                    log = "ACTION_RUSH_GROUP_RED";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<GroupRedPacket>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_OPEN_RED_PACKAGE:
                    log = "ACTION_OPEN_RED_PACKAGE";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<RedPacket>>() {
                    }.getType());
                    break;

                case CityDistributionApi.ACTION_QUERY_RED_PACKAGE_BY_ID:
                    log = "ACTION_QUERY_RED_PACKAGE_BY_ID";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<GroupRedPacket>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_ROADSITUATION_ABOUT:
                    log = "ACTION_GET_ROADSITUATION_ABOUT";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<String>>() {
                    }.getType());
                    break;
                // Querying by group id returns a list of ImUser, while the query by user name
                // below returns a single ImUser.
                case CityDistributionApi.ACTION_QUERY_BY_GROUP_ID:
                    log = "ACTION_QUERY_BY_GROUP_ID";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<ImUser>>>() {
                    }.getType());
                    break;


                case CityDistributionApi.ACTION_QUERY_BY_USER_NAME:
                    log = "ACTION_QUERY_BY_USER_NAME";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ImUser>>() {
                    }.getType());
                    break;

                case CityDistributionApi.ACTION_GET_ACCOUNT_HIS2:
                    log = "ACTION_GET_ACCOUNT_HIS2";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<Paginator<AccountRecord>>>() {
                    }.getType());
                    break;

                // POI search returns a list of PoiAddress, and reverse geocoding below returns a
                // single PoiAddress.
                case CityDistributionApi.ACTION_GET_POI_RESULT:
                    log = "ACTION_GET_POI_RESULT";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<PoiAddress>>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_REVERSE_GEO:
                    log = "ACTION_GET_REVERSE_GEO";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<PoiAddress>>() {
                    }.getType());
                    break;
                case CityDistributionApi.ACTION_GET_CHAT_LIST_GROUP:
                    log = "ACTION_GET_CHAT_LIST_GROUP";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<ImGroup>>>() {
                    }.getType());
                    break;
                // Return-order sign data uses the same CommonModel list type as the order lists
                // ending in 2.
                case CityDistributionApi.ACTION_GET_RETURN_ORDER_SIGN:
                    log = "ACTION_GET_RETURN_ORDER_SIGN";
                    result = JSON.parseObject(convertToString(is, null, log),new TypeReference<ResponseResult<ArrayList<CommonModel>>>() {
                    }.getType());
                    break;
                // An unknown action lands here: the stream is not read, and the default result is
                // returned with no data and no message set.
                default:
                    break;
            }
        } catch (IOException e) {
            // Reached only when reading the stream fails, including an unsupported charset name.
            // fastjson never ran, so result is still the default object, and only its message is
            // set.
            CityDistributionOperation.log(log + "parse IOException:" + e);
            // Fixed message text meaning server error, left for the caller to show.
            result.message = "服务器错误";
        }
        // May be the parsed object, the default object, or the default object carrying the error
        // message.
        return result;
    }


    /**
     * Reads the whole stream into one String, decoding with the given charset or with UTF-8 when
     * charset is null or empty, logs the full text and returns it. Closing the InputStreamReader
     * also closes the stream it wraps, so the caller's stream is closed once reading has started,
     * even if a read fails.
     */
    public static String convertToString(InputStream is, String charset) throws IOException {
        String content;
        String charSet = "UTF-8";//编码默认为utf8

        // TextUtils.isEmpty treats null and "" alike, so both fall back to UTF-8; parse always
        // passes null here.
        if (!TextUtils.isEmpty(charset)) {
            charSet = charset;
        }

        // An unknown charset name makes this constructor throw UnsupportedEncodingException, an
        // IOException, before the try block is entered.
        Reader reader = new InputStreamReader(is, charSet);
        StringBuilder out = new StringBuilder();
        try {
            // Reads in chunks of up to 1024 chars. read may return fewer, so only the first r
            // chars are appended. For example, a 2500-char body might arrive as 1024, 1024 and
            // 452, and then -1 ends the loop.
            final char[] tmp = new char[1024];
            while (true) {
                int r = reader.read(tmp);
                if (r == -1) {
                    break;
                }
                out.append(tmp, 0, r);
            }
        } finally {
            // Runs on both normal end and exception, so the reader is closed either way.
            reader.close();
        }

        content = out.toString();
        // The whole body goes to the log, however large, with no action tag.
        CityDistributionOperation.log("convertToString:" + content);
        return content;
    }



    /**
     * Reads exactly like the two-argument overload; only the log line differs. It starts with the
     * given tag, e.g. "ACTION_GET_BANK:convertToString:" followed by the body. A null tag prints
     * as "null".
     */
    public static String convertToString(InputStream is, String charset,String log) throws IOException {
        String content;
        String charSet = "UTF-8";//编码默认为utf8

        // Same fallback as the other overload: a null or empty charset means UTF-8.
        if (!TextUtils.isEmpty(charset)) {
            charSet = charset;
        }

        Reader reader = new InputStreamReader(is, charSet);
        StringBuilder out = new StringBuilder();
        try {
            // Same chunked loop: up to 1024 chars per read, stopping when read returns -1.
            final char[] tmp = new char[1024];
            while (true) {
                int r = reader.read(tmp);
                if (r == -1) {
                    break;
                }
                out.append(tmp, 0, r);
            }
        } finally {
            reader.close();
        }

        content = out.toString();
        // The tag prefix lets body logs be matched to their action in parse.
        CityDistributionOperation.log(log+":convertToString:" + content);
        return content;
    }
}
