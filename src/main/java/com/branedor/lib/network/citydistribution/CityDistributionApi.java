/*
 * Builds the URL table for one remote service from a host and port, and offers a static request
 * method for each endpoint. Each request method packs its arguments into a parameter value, wraps
 * that value with an ACTION_ index and the listener in a CityDistributionOperation, adds it to the
 * given TaskManager and executes it. The parameter value is one of five shapes: null, a single
 * String, a String array, a String map, or an Object map that carries a File. Host, port and every
 * derived URL live in static fields shared by all callers, so the last call to init(mode), or the
 * static block at the end, decides which server every request targets. The URL fields stay null
 * until one of those two has run.
 */
package com.branedor.lib.network.citydistribution;

import android.util.Log;

import com.branedor.app.ZxrApp;
import com.branedor.lib.network.task.TaskManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * All members are static, so the class holds one endpoint configuration for the whole process, and
 * an init(mode) call in one place changes the URLs for every caller.
 */
public class CityDistributionApi {

    /**
     * Bare host with no scheme or port. It is set by init(mode) or by the static block from the
     * configured URL, and stays null if neither has run.
     */
    public static String host;

    /**
     * Either empty or a colon followed by the port number, so it can be appended straight after
     * host; port 8080 is stored as ":8080".
     */
    public static String port;

    /**
     * Scheme prefix for every URL built here. The static block takes only host and port from its
     * setting, so a scheme written there never changes this value.
     */
    public static final String protocol = "http://";

    /**
     * Becomes true only after init(MODE_CITY). The other two modes set it back to false, and the
     * static block never writes it, so it keeps this false initializer in that path.
     */
    private static boolean IS_REAL_HOST = false;

    public static boolean Debug = true;

    /**
     * Selector values accepted by init(int). Any other value matches no case and leaves host, port
     * and IS_REAL_HOST as they were.
     */
    public final static int MODE_120 = 1;

    public final static int MODE_192 = 2;

    public final static int MODE_CITY = 3;

    /**
     * Picks one of three fixed endpoints, then rebuilds every derived URL through init(), so the
     * URL fields always follow the last call. An unknown mode skips the switch but still rebuilds
     * from the current host and port. If nothing has set those yet, both are null, and string
     * concatenation puts the text null into the URLs.
     */
    public static void init(int mode) {

        switch (mode) {
            case MODE_120:
                IS_REAL_HOST = false;
                host = "203.0.113.10";
                port = ":8007";
                break;
            case MODE_192:
                IS_REAL_HOST = false;
                host = "192.168.199.107";
                port = ":8080";
                break;
            case MODE_CITY:
                // MODE_CITY is the only branch that sets the flag to true. Its empty port means
                // the base URL carries no port suffix.
                IS_REAL_HOST = true;
                host = "api.example";
                port = "";
                break;
        }
        // The rebuild has to follow the switch so that the URLs pick up the new host and port.
        // Without it, the previous table would stay in place.
        init();
    }

    /**
     * Derives the base URL and every endpoint from the current protocol, host and port. It assigns
     * a brand-new API_URLS array instead of editing the old one, so an array that getApiUrls
     * returned earlier keeps the old URLs.
     */
    private static void init() {

        API_BASE_URL = protocol + host + port;
        // The three page URLs are kept outside API_URLS and are only reachable through their own
        // getters.
        URL_AUTH_LICENCES = API_BASE_URL + "/more/licences.html";
        URL_ABOUT = API_BASE_URL + "/more/about.html";
        URL_RULE = API_BASE_URL + "/more/driverrule";

        // The position of each entry equals the ACTION_ constant that pairs with it. Entry 0 is
        // login, and entry 74, the last of 75, pairs with ACTION_USER_INFOMATION. Inserting or
        // removing a line shifts every later pairing, so the constants must be renumbered with it.
        // Some paths repeat: positions 30, 31, 35 and 37 all end in state/3/{0}/{1}/v2. Every
        // request method here that targets a path with {0} or {1} passes a String or a String
        // array rather than a map.
        API_URLS = new String[]{

                API_BASE_URL + "/passport/login.action",

                API_BASE_URL + "/user/register/add",

                API_BASE_URL + "/user/register/smsCode",

                API_BASE_URL + "/car/types.action",

                API_BASE_URL + "/user/carInfo/add.action",

                API_BASE_URL + "/user/auth/info.action",

                API_BASE_URL + "/user/auth/update.action",

                API_BASE_URL + "/car/passcards/0.action",

                API_BASE_URL + "/user/info.action",

                API_BASE_URL + "/user/password/forgot/smsCode.action",

                API_BASE_URL + "/user/password/forgot/reset.action",

                API_BASE_URL + "/user/headpic/update.action",

                API_BASE_URL + "/user/bank/card/add.action",

                API_BASE_URL + "/user/bank/card/info.action",

                API_BASE_URL + "/user/bank/card/update.action",

                API_BASE_URL + "/rush/order/state/2/{0}/{1}",

                API_BASE_URL + "/rush/order/state/3/{0}/{1}",

                API_BASE_URL + "/rush/order/state/10/{0}/{1}",

                API_BASE_URL + "/order/preparePay",

                API_BASE_URL + "/user/carInfo.action",

                API_BASE_URL + "/user/account/info",

                API_BASE_URL + "/user/account/award/stat",

                API_BASE_URL + "/user/account/withdrawHistory",

                API_BASE_URL + "/user/account/award/withdraw",

                API_BASE_URL + "/rush/order/sign.action",

                API_BASE_URL + "/order/cancel/{0}.action",

                API_BASE_URL + "/rush/order/info/{0}.action",

                API_BASE_URL + "/user/password/changePwd.action",

                API_BASE_URL + "/location/imHere.action",

                API_BASE_URL + "/rush/index.action",

                API_BASE_URL + "/rush/order/state/3/{0}/{1}/v2",

                API_BASE_URL + "/rush/order/state/3/{0}/{1}/v2",

                API_BASE_URL + "/rush/ordercount",

                API_BASE_URL + "/order/confirmPay",

                API_BASE_URL + "/rush/order/state/2/{0}/{1}/v2",

                API_BASE_URL + "/rush/order/state/3/{0}/{1}/v2",

                API_BASE_URL + "/rush/order/state/10/{0}/{1}/v2",

                API_BASE_URL + "/rush/order/state/3/{0}/{1}/v2",

                API_BASE_URL + "/rush/order/loading/{0}",

                API_BASE_URL + "/rush/order/sign/query/{0}/{1}",

                API_BASE_URL + "/rush/order/sign/v2",

                API_BASE_URL + "/rush/order/sign/collect",

                API_BASE_URL + "/user/evaluate/evaluatesender/{0}/page",

                API_BASE_URL + "/rush/order/sign/list/{0}",

                API_BASE_URL + "/rush/order/collect/state/{0}",

                API_BASE_URL + "/location/cartype/all",

                API_BASE_URL + "/location/orderDriver/{0}",

                API_BASE_URL + "/user/evaluate/tome/count",

                API_BASE_URL + "/sender/order/info/{0}/json",

                API_BASE_URL + "/sender/order/pusheddriver/{0}",

                API_BASE_URL + "/sender/order/cancel/{0}",

                API_BASE_URL + "/user/evaluate/rank",

                API_BASE_URL + "/user/evaluate/list",

                API_BASE_URL + "/order/track",

                API_BASE_URL + "/rush/order/rush/{0}",

                API_BASE_URL + "/more/task",

                API_BASE_URL + "/location/gpsSecond",

                API_BASE_URL + "/location/orderDriverSecond",

                API_BASE_URL + "/chat/queryDefaultGroup",

                API_BASE_URL + "/chat/queryListByGroupId",

                API_BASE_URL + "/redpacket/createForGroup",

                API_BASE_URL + "/chat/queryGroupById",

                API_BASE_URL + "/redpacket/seckillForGroup",

                API_BASE_URL + "/redpacket/openRedPacket",

                API_BASE_URL + "/redpacket/queryGroupRedPacketById",

                API_BASE_URL + "/more/click/d.track.traffic",

                API_BASE_URL + "/chat/queryByGroupId",

                API_BASE_URL + "/chat/queryByUserName",

                API_BASE_URL + "/user/account/history",

                API_BASE_URL + "/location/placeSuggestion.action",

                API_BASE_URL + "/location/geocoding.action",

                API_BASE_URL + "/chat/queryPublicGroupList",

                API_BASE_URL + "/sender/order/receipt/state/app/4.action",

                API_BASE_URL + "/sender/order/info/{0}.html",

                API_BASE_URL + "/more/statement"
        };
    }

    /**
     * Null until init() has run, either from init(mode) or from the static block when its setting
     * is present. Indexing it before that throws a NullPointerException.
     */
    private static String[] API_URLS;

    /**
     * Each ACTION_ value is the index of its endpoint in API_URLS and is handed to
     * CityDistributionOperation with the parameters. Changing a number without moving the matching
     * array entry pairs the action with a different path.
     */
    public static final int ACTION_LOGIN = 0;

    public static final int ACTION_REGISTER = 1;

    public static final int ACTION_REGISTER_SMSCODE = 2;

    public static final int ACTION_GET_CAR_TYPR = 3;

    public static final int ACTION_POST_CAT_INFO = 4;

    public static final int ACTION_GET_USER_AUTH_INFO = 5;

    public static final int ACTION_POST_USER_AUTH_INFO = 6;

    public static final int ACTION_GET_PASSCARD = 7;

    public static final int ACTION_GET_USER_INFO = 8;

    public static final int ACTION_GET_FORGET_SMSCODE = 9;

    public static final int ACTION_GET_FORGET_SET_PWD = 10;

    public static final int ACTION_SET_HEARD_IMG = 11;

    public static final int ACTION_ADD_BANK = 12;

    public static final int ACTION_GET_BANK = 13;

    public static final int ACTION_UPDATE_BANK = 14;

    /**
     * Index 15 is the state/2/{0}/{1} path. Its v2 counterpart is ACTION_GET_ORDER_ING2 at 34.
     */
    public static final int ACTION_GET_ORDER_ING = 15;

    public static final int ACTION_GET_ORDER_FINISH = 16;

    public static final int ACTION_GET_ORDER_CANCEL = 17;

    public static final int ACTION_REQUEST_PAY_ORDER = 18;

    public static final int ACTION_GET_USER_CAT_INFO = 19;

    public static final int ACTION_GET_ACCOUNT_MONEY = 20;

    public static final int ACTION_GET_ACCOUNT_AWARD = 21;

    public static final int ACTION_GET_ACCOUNT_HIS = 22;

    public static final int ACTION_POST_ACCOUNT_CASH = 23;

    public static final int ACTION_POST_SIGN_INFO = 24;

    public static final int ACTION_POST_CANCEL_ORDER = 25;

    public static final int ACTION_ORDER_DETAIL = 26;

    public static final int ACTION_CHANGER_PASSWORD = 27;

    public static final int ACTION_POST_LOCATION = 28;

    public static final int ACTION_GET_INDEX_INFO = 29;

    /**
     * Indexes 30 and 31 point at the same state/3/{0}/{1}/v2 path. They differ only in the action
     * value and in the parameters their methods send.
     */
    public static final int ACTION_GET_TODAY_INCOME = 30;

    public static final int ACTION_GET_DETAIL_INCOME = 31;

    public static final int ACTION_GET_TOTAL_ORDER_NUM = 32;

    public static final int ACTION_PAY_ORDER = 33;

    public static final int ACTION_GET_ORDER_ING2 = 34;

    public static final int ACTION_GET_ORDER_FINISH2 = 35;

    public static final int ACTION_GET_ORDER_CANCEL2 = 36;

    public static final int ACTION_GET_ORDER_EVALUATE2 = 37;

    public static final int ACTION_ORDER_LOAD = 38;

    public static final int ACTION_GET_SIGN_PAY = 39;

    public static final int ACTION_POST_SIGN_INFO2 = 40;

    public static final int ACTION_POST_SIGN_PAY = 41;

    public static final int ACTION_EVALUATE = 42;

    public static final int ACTION_GET_WEB_ORDER_INFO = 43;

    public static final int ACTION_GET_WEB_ORDER_STATUS = 44;

    public static final int ACTION_GET_ALL_CARER_LOCATION = 45;

    public static final int ACTION_GET_CARER_LOCATION = 46;

    public static final int ACTION_GET_EVALUATION_COOUNT = 47;

    public static final int ACTION_GET_ORDER_DRIVER = 48;

    public static final int ACTION_GET_NOTIFY_DRIVER = 49;

    public static final int ACTION_SENDER_POST_ORDER_CANCEL = 50;

    public static final int ACTION_GET_EVALUATE_RANK = 51;

    public static final int ACTION_GET_MINE_EVALUATE_LIST = 52;

    public static final int ACTION_POST_ROUTE_PLAN = 53;

    public static final int ACTION_GRAB_ORDER = 54;

    public static final int ACTION_ABOUT_RULE = 55;

    public static final int ACTION_POST_LOCATION2 = 56;

    public static final int ACTION_GET_CARER_LOCATION2 = 57;

    public static final int ACTION_GET_CHAT_DEFAULT_GROUP = 58;

    public static final int ACTION_GET_CHAT_LIST_ACCOUNT_BY_GROUP = 59;

    public static final int ACTION_CREAT_RED_PACKAGE = 60;

    public static final int ACTION_GET_GROUP_BY_ID = 61;

    public static final int ACTION_RUSH_GROUP_RED = 62;

    public static final int ACTION_OPEN_RED_PACKAGE = 63;

    public static final int ACTION_QUERY_RED_PACKAGE_BY_ID = 64;

    public static final int ACTION_GET_ROADSITUATION_ABOUT = 65;

    public static final int ACTION_QUERY_BY_GROUP_ID = 66;

    public static final int ACTION_QUERY_BY_USER_NAME = 67;

    public static final int ACTION_GET_ACCOUNT_HIS2 = 68;

    public static final int ACTION_GET_POI_RESULT = 69;

    public static final int ACTION_GET_REVERSE_GEO = 70;

    public static final int ACTION_GET_CHAT_LIST_GROUP = 71;

    public static final int ACTION_GET_RETURN_ORDER_SIGN = 72;

    public static final int ACTION_SENDER_ORDER_DETAIL = 73;

    /**
     * Last index, 74, matching the final entry of the 75-element API_URLS array. A new endpoint
     * would take 75 and be appended after it.
     */
    public static final int ACTION_USER_INFOMATION = 74;


    /**
     * These short values equal the numeric segments in the rush/order/state/{n} paths: 10 for the
     * cancel list, 3 for finish and 2 for the in-progress list.
     */
    public final static short CANCEL = 10;

    public final static short FINISH = 3;

    public final static short PROC = 2;

    public final static short EVALUATE = 50;

    public final static byte AUTH_END = 10;

    public final static byte AUTH_WAIT = 2;

    public final static byte AUTH_REJECT = 3;

    public final static byte NORMAL = 0;

    /**
     * 24*60*60*1000 is evaluated in int arithmetic as 86,400,000, which fits below
     * Integer.MAX_VALUE, and is only then widened to long. Adding further int factors to the
     * expression could overflow before that widening happens.
     */
    public final static long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Protocol, host and port joined with no trailing slash. Every path in API_URLS starts with a
     * slash to complete it.
     */
    private static String API_BASE_URL;

    private static String URL_AUTH_LICENCES;

    private static String URL_ABOUT;

    private static String URL_RULE;

    /**
     * Returns the live array, not a copy. A caller writing into it changes the URL every later
     * reader sees, until the next init() replaces the array.
     */
    public static String[] getApiUrls() {
        return API_URLS;
    }

    /**
     * This getter and the three that follow return null until init() has run.
     */
    public static String getUrlAuthLicences() {
        return URL_AUTH_LICENCES;
    }

    public static String getUrlAbout() {
        return URL_ABOUT;
    }

    public static String getUrlRule() {
        return URL_RULE;
    }

    public static String getApiBaseUrl() {
        return API_BASE_URL;
    }

    /**
     * True only while the last init(mode) call used MODE_CITY.
     */
    public static boolean isRealHost() {
        return IS_REAL_HOST;
    }

    /**
     * Sends the credentials with clientType fixed to "1" and a uuid taken from the app's
     * getDeviceId_2(). Like every request method below, it builds the parameters, wraps them with
     * the action index and listener in a CityDistributionOperation, and calls execute on whatever
     * addOperation returns.
     */
    public static void login(TaskManager taskManager, ZxrApp context, String name,
                             String password, IApiListener apiListener) {
        // The map keys, not the Java parameter names, are what the operation receives, so their
        // exact spelling has to stay. Here name goes out as uname and password as pwd.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientType", "1");
        params.put("pwd", password);
        params.put("uname", name);
        params.put("uuid", context.getDeviceId_2());
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_LOGIN,
                params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The name argument is sent as phoneNum. getForgetSmscode builds the same one-key map but with
     * a different action.
     */
    public static void registerSms(TaskManager taskManager, ZxrApp context, String name,
                                   IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", name);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_REGISTER_SMSCODE, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * userName becomes uname and smsCode becomes authCode. HashMap accepts null values, so a null
     * recommend is still put under its key rather than left out.
     */
    public static void register(TaskManager taskManager, ZxrApp context, String userName,
                                String password, String smsCode, String mobileNum, String recommend,
                                IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", userName);
        params.put("authCode", smsCode);
        params.put("mobileNum", mobileNum);
        params.put("pwd", password);
        params.put("recommend", recommend);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_REGISTER, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends null parameters, so the request is identified by ACTION_GET_CAR_TYPR and its path
     * alone.
     */
    public static void getCarType(TaskManager taskManager, ZxrApp zxrApp, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp,
                ACTION_GET_CAR_TYPR, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Maps the oddly named arguments onto fields: index goes out as carNum, head as carType and
     * att as passCardId.
     */
    public static void postCarType(TaskManager taskManager, ZxrApp zxrApp, String index,
                                   String head, String att, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("carNum", index);
        params.put("carType", head);
        params.put("passCardId", att);
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp,
                ACTION_POST_CAT_INFO, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getUserAuthInfo(TaskManager taskManager, ZxrApp zxrApp,
                                       IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp,
                ACTION_GET_USER_AUTH_INFO, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Uses an Object-valued map because the File travels with string fields. idNumber goes under
     * id and deadline under deadtime.
     */
    public static void postUserAuthInfo(TaskManager taskManager, ZxrApp zxrApp, File file,
                                        String authType, String deadline, String idNumber, IApiListener apiListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Logs the auth type at debug level under the CityTest tag before the request is built.
        Log.d("CityTest", "authType:" + authType);
        map.put("id", idNumber);
        map.put("file", file);
        map.put("authType", authType);
        map.put("deadtime", deadline);
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp,
                ACTION_POST_USER_AUTH_INFO, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Takes no parameters; the passcards path already carries the fixed segment 0.
     */
    public static void getPassCard(TaskManager taskManager, ZxrApp zxrApp, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp, ACTION_GET_PASSCARD,
                null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getUserInfo(TaskManager taskManager, ZxrApp zxrApp, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp, ACTION_GET_USER_INFO,
                null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getForgetSmscode(TaskManager taskManager, ZxrApp context, String name,
                                        IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", name);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_FORGET_SMSCODE, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends name as uname, pwd as newPwd and smsCode as authCode, the same code key that register
     * uses.
     */
    public static void setForgetPwd(TaskManager taskManager, ZxrApp context, String name,
                                    String pwd, String smsCode, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", name);
        params.put("newPwd", pwd);
        params.put("authCode", smsCode);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_FORGET_SET_PWD, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The map holds a single File entry under file, and an Object-valued map is needed to carry
     * it.
     */
    public static void setUserHead(TaskManager taskManager, ZxrApp context, File file,
                                   IApiListener apiListener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("file", file);
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_SET_HEARD_IMG,
                params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getBankInfo(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_GET_BANK,
                null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends four string fields as given, without checking their format.
     */
    public static void addBankInfo(TaskManager taskManager, ZxrApp context, String author, String bankName,
                                   String bankPoint, String cardNum, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("author", author);
        params.put("bankName", bankName);
        params.put("bankPoint", bankPoint);
        params.put("cardNum", cardNum);
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_ADD_BANK,
                params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends the same fields as addBankInfo plus the record id. The second cardNum put writes the
     * same value again, so the map still holds five keys.
     */
    public static void updateBankInfo(TaskManager taskManager, ZxrApp context, int id, String author,
                                      String bankName, String bankPoint, String cardNum, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("author", author);
        params.put("bankName", bankName);
        params.put("bankPoint", bankPoint);
        params.put("cardNum", cardNum);
        params.put("cardNum", cardNum);
        // The int id becomes its decimal string, so 42 is sent as "42".
        params.put("id", new Integer(id).toString());
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_UPDATE_BANK,
                params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Formats both dates to day precision and passes them as a two-element array in from, to
     * order, matching the {0} and {1} of the state/2 path. getOrderIng2 does the same against the
     * v2 path.
     */
    @Deprecated
    public static void getOrderIng(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                   IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_ING, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Same shape as getOrderIng, aimed at index 16, the state/3 path.
     */
    @Deprecated
    public static void getOrderFinish(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                      IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_FINISH, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Same shape as getOrderIng, aimed at index 17, the state/10 path, whose segment equals
     * CANCEL.
     */
    @Deprecated
    public static void getOrderCancel(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                      IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_CANCEL, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * payType becomes its decimal string and orderId is sent as id. payOrder builds the identical
     * map but targets the confirmPay path rather than preparePay.
     */
    public static void requestPayOrder(TaskManager taskManager, ZxrApp context, String orderId,
                                       int payType, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("payType", new Integer(payType).toString());
        params.put("id", orderId);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_REQUEST_PAY_ORDER, params, apiListener);
        taskManager.addOperation(operation).execute();
    }


    /**
     * Identical parameters to requestPayOrder, told apart only by ACTION_PAY_ORDER, index 33.
     */
    public static void payOrder(TaskManager taskManager, ZxrApp context, String orderId, int payType,
                                IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("payType", new Integer(payType).toString());
        params.put("id", orderId);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_PAY_ORDER, params, apiListener);
        taskManager.addOperation(operation).execute();
    }


    public static void getUserCarInfo(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_USER_CAT_INFO, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getAccountMoney(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ACCOUNT_MONEY, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Takes no parameters; the award statistics path is fixed.
     */
    public static void getAccountAWARD(TaskManager taskManager, ZxrApp context,
                                       IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ACCOUNT_AWARD, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Uses full timestamps rather than day strings, and sends size and page as decimal strings.
     * getAccountHis2 sends the same map under index 68.
     */
    @Deprecated
    public static void getAccountHis(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                     int size, int page, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", dataToString(from));
        params.put("to", dataToString(to));
        params.put("size", Integer.toString(size));
        params.put("page", Integer.toString(page));
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ACCOUNT_HIS, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Same map as getAccountHis, aimed at the account history path at index 68 instead of the
     * withdraw history at 22.
     */
    public static void getAccountHis2(TaskManager taskManager, ZxrApp context, Date from,
                                      Date to, int size, int page, IApiListener apiListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", dataToString(from));
        params.put("to", dataToString(to));
        params.put("size", Integer.toString(size));
        params.put("page", Integer.toString(page));
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ACCOUNT_HIS2, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends no parameters, so no amount is passed from this side.
     */
    public static void postCash(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_POST_ACCOUNT_CASH,
                null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends only the file and orderCode. The newer overload below adds the index, coordinates and
     * gpsErrorType and targets index 40.
     */
    @Deprecated
    public static void postSign(TaskManager taskManager, ZxrApp context, File file,
                                String orderID, IApiListener apiListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("file", file);
        map.put("orderCode", orderID);
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_POST_SIGN_INFO, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The single id string lines up with the {0} of the order cancel path at index 25.
     */
    public static void postCancelOrder(TaskManager taskManager, ZxrApp context, String orderid,
                                       IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_POST_CANCEL_ORDER, orderid, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The phone argument is sent as uname, and the two passwords go under oldPwd and newPwd.
     */
    public static void changePwd(TaskManager taskManager, ZxrApp context, String phone,
                                 String before_pwd, String after_pwd, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("newPwd", after_pwd);
        map.put("oldPwd", before_pwd);
        map.put("uname", phone);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_CHANGER_PASSWORD, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The loc argument goes out under arrow and code under cityCode. postLocation2 builds an
     * identical map and differs only in its action, index 56.
     */
    public static void postLocation(TaskManager taskManager, ZxrApp context, String Lat, String Lng,
                                    String loc, String address, String code, String cityName, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lat", Lat);
        map.put("lng", Lng);
        map.put("arrow", loc);
        map.put("address", address);
        map.put("cityCode", code);
        map.put("city", cityName);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_POST_LOCATION, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * keyWords becomes query and city becomes region. Page size and number arrive as strings and
     * are passed through unchanged.
     */
    public static void getPoiResult(TaskManager taskManager, ZxrApp context, String keyWords, String city,
                                    String pageSize, String pageNum, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("query", keyWords);
        map.put("region", city);
        map.put("size", pageSize);
        map.put("page", pageNum);

        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_POI_RESULT, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Joins the two coordinates with a comma under one key, so lat "1.5" and lng "2.5" are sent as
     * latlng "1.5,2.5".
     */
    public static void getReverseGeo(TaskManager taskManager, ZxrApp context, String lat, String lng,
                                     IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("latlng", lat + "," + lng);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_REVERSE_GEO, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getIndexInfo(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_INDEX_INFO, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Formats the current device time with the default time zone, so the day string depends on
     * that zone. A single string is passed here, not an array.
     */
    public static void getTodayIncome(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_TODAY_INCOME, dataToDayString(new Date(System.currentTimeMillis())),
                apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Passes from and to as a two-element array of day strings, aimed at index 31.
     */
    public static void getDetailIncom(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                      IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_DETAIL_INCOME, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getTotalOrderNum(TaskManager taskManager, ZxrApp zxrApp, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(zxrApp,
                ACTION_GET_TOTAL_ORDER_NUM, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Second precision on a 24-hour clock, in the default locale and time zone. Building a new
     * formatter per call means no SimpleDateFormat instance, which is not thread-safe, is shared
     * between threads.
     */
    private static String dataToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Drops the time of day, so two Dates on the same local day give the same string, and a
     * from/to pair on one day fills {0} and {1} with identical values.
     */
    private static String dataToDayString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static void getOrderIng2(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                    IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_ING2, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Same array shape as getOrderIng2, aimed at the v2 finish path at index 35.
     */
    public static void getOrderFinish2(TaskManager taskManager, ZxrApp context, Date from,
                                       Date to, IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_FINISH2, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Same array shape, aimed at the state/10 v2 path at index 36.
     */
    public static void getOrderCancel2(TaskManager taskManager, ZxrApp context, Date from, Date to,
                                       IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_CANCEL2, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Index 37 has the same path as getOrderFinish2's index 35, so only the action value tells the
     * two requests apart.
     */
    public static void getOrderEvaluate2(TaskManager taskManager, ZxrApp context, Date from,
                                         Date to, IApiListener apiListener) {
        String[] params = {dataToDayString(from), dataToDayString(to)};
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_EVALUATE2, params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The order id fills the {0} of the loading path at index 38.
     */
    public static void postOrderLoad(TaskManager taskManager, ZxrApp context, String orderid,
                                     IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_ORDER_LOAD,
                orderid, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The array puts the id in {0} and the int type, turned into a string with String.valueOf, in
     * {1}; type 2 becomes "2".
     */
    public static void getOrderSignPay(TaskManager taskManager, ZxrApp context, String id, int type,
                                       IApiListener apiListener) {
        String[] params = {id, String.valueOf(type)};
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_GET_SIGN_PAY,
                params, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Adds the int index as a string, both coordinates, and the type argument under gpsErrorType.
     * It targets index 40, the sign/v2 path.
     */
    public static void postSign(TaskManager taskManager, ZxrApp context, String orderId, int index,
                                File file, String lat, String lng, String type, IApiListener apiListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("file", file);
        map.put("orderCode", orderId);
        map.put("index", String.valueOf(index));
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("gpsErrorType", type);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_POST_SIGN_INFO2, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Unlike postSign, the int type is sent under type, and the String named id is what goes under
     * gpsErrorType.
     */
    public static void postSignPay(TaskManager taskManager, ZxrApp context, String orderId,
                                   int index, File file, int type, String lat, String lng, String id, IApiListener apiListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("file", file);
        map.put("orderCode", orderId);
        map.put("index", String.valueOf(index));
        map.put("type", String.valueOf(type));
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("gpsErrorType", id);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_POST_SIGN_PAY, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The id fills the {0} of the sign list path at index 43.
     */
    public static void getWebOrderSign(TaskManager taskManager, ZxrApp context, String id,
                                       IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_WEB_ORDER_INFO, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The id fills the {0} of the collect state path at index 44.
     */
    public static void getWebOrderPayStatus(TaskManager taskManager, ZxrApp context, String id,
                                            IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_WEB_ORDER_STATUS, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * No parameters; the path at index 45 is fixed.
     */
    public static void getCarLocationAll(TaskManager taskManager, ZxrApp context,
                                         IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ALL_CARER_LOCATION, null, apiListener);

        taskManager.addOperation(operation).execute();
    }

    /**
     * The id fills the {0} of the orderDriver path at index 46. getCarLocation2 passes the same
     * single id under index 57.
     */
    public static void getCarLocation(TaskManager taskManager, ZxrApp context, String id,
                                      IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_CARER_LOCATION, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getCarLocation2(TaskManager taskManager, ZxrApp context, String id,
                                       IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_CARER_LOCATION2, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Uses an Object-valued map even though its only entry, orderCode, is a string.
     */
    public static void postOrderRoutePlan(TaskManager taskManager, ZxrApp context,
                                          String orderId, IApiListener apiListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderCode", orderId);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_POST_ROUTE_PLAN, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Targets index 48, the sender order info JSON path, with the id as its {0}.
     */
    public static void getOrderDriver(TaskManager taskManager, ZxrApp context, String id,
                                      IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ORDER_DRIVER, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getEvaluationCount(TaskManager taskManager, ZxrApp context,
                                          IApiListener apiListenerr) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_EVALUATION_COOUNT, null, apiListenerr);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Targets index 50, the sender cancel path, with the id as its {0}.
     */
    public static void postSenderCancelOrder(TaskManager taskManager, ZxrApp context, String id,
                                             IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_SENDER_POST_ORDER_CANCEL, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Targets index 49, the pusheddriver path, with the id as its {0}.
     */
    public static void getNotifyDriver(TaskManager taskManager, ZxrApp context, String id,
                                       IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_NOTIFY_DRIVER, id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getEvaluationRanke(TaskManager taskManager, ZxrApp context,
                                          IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_EVALUATE_RANK, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getMineEvaluationList(TaskManager taskManager, ZxrApp context,
                                             IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_MINE_EVALUATE_LIST, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Targets index 54, the rush/{0} path, with the order id as its only value.
     */
    public static void grabOrder(TaskManager taskManager, ZxrApp context, String id,
                                 IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_GRAB_ORDER,
                id, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void postLocation2(TaskManager taskManager, ZxrApp context, String Lat,
                                     String Lng, String loc, String address, String code, String cityName,
                                     IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lat", Lat);
        map.put("lng", Lng);
        map.put("arrow", loc);
        map.put("address", address);
        map.put("cityCode", code);
        map.put("city", cityName);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_POST_LOCATION2, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * No parameters; the default group is chosen by the path alone.
     */
    public static void getDefaultGroup(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_GET_CHAT_DEFAULT_GROUP, null,
                apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getListGroup(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context, ACTION_GET_CHAT_LIST_GROUP, null,
                apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * page and size are longs turned into decimal strings, so page 1 and size 20 are sent as "1"
     * and "20".
     */
    public static void getListAccountByGroup(TaskManager taskManager, ZxrApp context, String group_id,
                                             long page, long size, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupId", group_id);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_CHAT_LIST_ACCOUNT_BY_GROUP, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * money goes out as totalMoney, num as count and redTitle as remark. All values are passed as
     * strings, without parsing or range checks.
     */
    public static void creatRedPackage(TaskManager taskManager, ZxrApp context, String money,
                                       String num, String group_id, String redTitle, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("totalMoney", money);
        map.put("count", num);
        map.put("groupId", group_id);
        map.put("remark", redTitle);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_CREAT_RED_PACKAGE, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getGroupById(TaskManager taskManager, ZxrApp context, String group_id,
                                    IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupId", group_id);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_GROUP_BY_ID, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Sends both the group and the packet id. openRedPackage sends only redPacketId, and
     * queryRedPackageByid uses the groupRedPacketId key instead.
     */
    public static void rushGroupRed(TaskManager taskManager, ZxrApp context, String group_id,
                                    String red_id, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupId", group_id);
        map.put("redPacketId", red_id);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_RUSH_GROUP_RED, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void openRedPackage(TaskManager taskManager, ZxrApp context, String red_id,
                                      IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("redPacketId", red_id);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_OPEN_RED_PACKAGE, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The key differs from the other red packet calls: the id is sent as groupRedPacketId.
     */
    public static void queryRedPackageByid(TaskManager taskManager, ZxrApp context, String redId,
                                           IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupRedPacketId", redId);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_QUERY_RED_PACKAGE_BY_ID, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    public static void getAboutRoadSituation(TaskManager taskManager, ZxrApp context,
                                             IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_ROADSITUATION_ABOUT, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * lastUpdateTime is sent as its decimal string. A value of 0 becomes "0" and is passed on like
     * any other.
     */
    public static void queryByGroupId(TaskManager taskManager, ZxrApp context, String groupId,
                                      long lastUpdateTime, IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupId", groupId);
        map.put("lastUpdateTime", String.valueOf(lastUpdateTime));
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_QUERY_BY_GROUP_ID, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * The user name is sent as given under userName.
     */
    public static void queryByUserName(TaskManager taskManager, ZxrApp context, String userName,
                                       IApiListener apiListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_QUERY_BY_USER_NAME, map, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * No parameters; it targets index 72, the receipt state path.
     */
    public static void getROrder_sign(TaskManager taskManager, ZxrApp context, IApiListener apiListener) {
        CityDistributionOperation operation = new CityDistributionOperation(context,
                ACTION_GET_RETURN_ORDER_SIGN, null, apiListener);
        taskManager.addOperation(operation).execute();
    }

    /**
     * Plain holder of latitude and longitude as strings. toString prints both in quotes, for
     * example Location{lat='1.5', lng='2.5'}, and a null field prints as null.
     */
    public static class Location {
        @Override
        public String toString() {
            return "Location{"
                    + "lat='" + lat + '\''
                    + ", lng='" + lng + '\''
                    + '}';
        }

        public String lat;
        public String lng;
    }

    /**
     * 同城配送服务的地址取自设置 city_distribution_url（/properties/system.properties），运行和测试时指向本机
     */
    static {
        // Runs once, when the class is first initialised and after all static field initialisers
        // above, which is why IS_REAL_HOST keeps its false value on this path.
        String setting = com.branedor.xline.rpc.client.util.PropertyUtil.getProperty("city_distribution_url");
        // A null or empty setting changes nothing, so every URL field stays null until init(mode)
        // is called.
        if (setting != null && setting.length() > 0) {
            // URI.create throws IllegalArgumentException on a malformed setting. Thrown from a
            // static initialiser, that fails class initialisation.
            java.net.URI uri = java.net.URI.create(setting);
            // getHost returns null when the setting has no host part, and the built URLs then
            // contain the text null.
            host = uri.getHost();
            // getPort returns -1 when the setting names no port, which gives an empty suffix; a
            // setting ending in :8080 yields ":8080". The setting's scheme is ignored because
            // protocol is fixed.
            port = uri.getPort() > 0 ? ":" + uri.getPort() : "";
            // Rebuilds every URL from the configured host and port. A later init(mode) call
            // replaces them again.
            init();
        }
    }
}
