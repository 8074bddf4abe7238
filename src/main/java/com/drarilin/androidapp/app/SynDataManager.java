/*
 * Keeps the local customer database in step with a remote sync service and turns stored customers,
 * addresses and cargos into pick-list entries for ticket screens. synTicketData guards each sync
 * with a static busy flag and a 30-second throttle. It then runs either a full pull or an
 * incremental pull. The full pull (requestCleanData) bulk-replaces customer infos and then pages
 * through the rest 200 records at a time. The incremental pull asks for changes since the time
 * cached per user. Both write through saveSyncCustomerToDB, store a new sync time and report
 * through SyncListener, while initTicketContact and the set* methods refill the entity lists that
 * the getters hand out.
 */
package com.drarilin.androidapp.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.db.bean.CustomerAddressDB;
import com.drarilin.androidapp.db.bean.CustomerCargoDB;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.db.bean.CustomerTradeDB;
import com.drarilin.androidapp.db.dao.CustomerInfoDao;
import com.drarilin.androidapp.ui.comm.adapters.PYACAdapter;
import com.drarilin.androidapp.utils.PinyinToolkit;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.CustomerAddress;
import com.branedor.xline.model.CustomerCargo;
import com.branedor.xline.model.CustomerInfo;
import com.branedor.xline.model.CustomerTrade;
import com.branedor.xline.model.SyncCustomer;
import com.branedor.xline.service.SyncCustomerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SynDataManager {
    /**
     * Suffix added to the user id to form the ACache key that holds the last sync time in epoch
     * milliseconds; for example, user 42 reads and writes the key "42_synTime".
     */
    private static final String SYN_DATE = "_synTime";

    private static final String TAG = "SynDataManager";

    /**
     * Full receiver and sender sets loaded by initTicketContact. receiverList and senderList are
     * working copies rebuilt from them, and setReceiverList looks up trade partners here by id.
     */
    private ArrayList<PYACAdapter.Entity> baseEntitiesReceiver = new ArrayList<>();
    private ArrayList<PYACAdapter.Entity> baseEntitiesSender = new ArrayList<>();

    /**
     * Listener of the most recent synTicketData or requestCleanData call. Background threads read
     * it when they finish, so a newer call redirects the result of a sync that is still running.
     */
    private SyncListener syncListener;

    /**
     * Application context, stored statically by the constructor and used by getReceiverListForDb
     * to open the DAO.
     */
    private static Context context;
    /**
     * These lists are handed out by reference through the getters, and the set* methods clear and
     * refill them in place, so any holder of a reference sees the new contents.
     */
    private ArrayList<PYACAdapter.Entity> senderList = new ArrayList<>();
    private ArrayList<PYACAdapter.Entity> receiverList = new ArrayList<>();
    private ArrayList<PYACAdapter.Entity> senderAddressList = new ArrayList<>();
    private ArrayList<PYACAdapter.Entity> receiverAddressList = new ArrayList<>();
    private ArrayList<PYACAdapter.Entity> cargoList = new ArrayList<>();
    private Gson gson = new Gson();

    /**
     * Page number of the paged full pull; reset to 1 when paging starts and advanced after each
     * request.
     */
    private long page = 1;
    /**
     * Loop flag for the paging thread, cleared when a page comes back null.
     */
    private boolean isPaginationRun = false;
    /**
     * Static, so the busy flag and the throttle time are shared by every instance. isSyn is set
     * when a sync starts and cleared by the failure callbacks, by the end of paging, or by
     * saveData.
     */
    private static boolean isSyn = false;
    /**
     * Wall-clock milliseconds of the last sync start, used for the 30-second throttle; the initial
     * 0 lets the first call through.
     */
    private static long synTime = 0;

    /**
     * Only records the application instance as the static context; the lists stay empty until
     * initTicketContact or the set* methods fill them.
     */
    public SynDataManager() {
        SynDataManager.context = App.getInstance();

    }

    public boolean isSyn() {
        return false;
    }

    /**
     * Rebuilds each stored address of one customer from its JSON column. Rows with null or empty
     * JSON are skipped, and a row that fails to parse is logged and left out, so the result is
     * never null but can be shorter than the stored rows.
     */
    public List<CustomerAddress> getCustomerAddresses(long customerId) {
        List<CustomerAddressDB> tempList = DBModel.fetchCustomerAddressDBs(customerId);
        List<CustomerAddress> customerAddressList = new ArrayList<>();
        if (tempList != null) {
            for (CustomerAddressDB db : tempList) {
                if (db.json != null && !db.json.equals("")) {
                    try {
                        CustomerAddress tempCustomerAddress = gson.fromJson(db.json, new TypeToken<CustomerAddress>() {
                        }.getType());
                        customerAddressList.add(tempCustomerAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return customerAddressList;
    }

    /**
     * Same approach as getCustomerAddresses, applied to the cargo rows of the given customer.
     */
    public List<CustomerCargo> getCustomerCargoForReciver(long customerId) {
        List<CustomerCargoDB> tempList = DBModel.fetchCustomerCargoDBs(customerId);
        List<CustomerCargo> customerCustomerCargo = new ArrayList<>();
        if (tempList != null) {
            for (CustomerCargoDB db : tempList) {
                if (db.json != null && !db.json.equals("")) {
                    try {
                        CustomerCargo tempCustomerCargo = gson.fromJson(db.json, new TypeToken<CustomerCargo>() {
                        }.getType());
                        customerCustomerCargo.add(tempCustomerCargo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return customerCustomerCargo;
    }

    /**
     * Recreates the list if it is null and returns the live list, not a copy, so callers see later
     * in-place refills.
     */
    public ArrayList<PYACAdapter.Entity> getSenderList() {
        if (senderList == null) {
            senderList = new ArrayList<>();
        }
        return senderList;
    }

    public ArrayList<PYACAdapter.Entity> getReceiverList() {
        if (receiverList == null) {
            receiverList = new ArrayList<>();
        }
        return receiverList;
    }

    /**
     * Rebuilds receiverList for one customer. It first adds the receiver entities this customer
     * has traded with, in trade-row order, then appends all of baseEntitiesReceiver, so traded
     * partners appear at the front and again in the full set. Trades whose partner is not among
     * the loaded receivers are dropped. It returns the raw trade rows, possibly null. It
     * synchronizes on the same lock as initTicketContact, so it never reads the base list halfway
     * through a refill.
     */
    public synchronized List<CustomerTradeDB> setReceiverList(long customerId) {
        if (receiverList == null) {
            receiverList = new ArrayList<>();
        }
        receiverList.clear();
        List<CustomerTradeDB> list = DBModel.fetchCustomerTradeDBsByCustomerId(customerId);

        if (list != null) {
            for (CustomerTradeDB db : list) {
                // Keeps only the fetched rows whose owner id equals the requested customer.
                if (db.customerId == customerId) {
                    PYACAdapter.Entity entity = findCustomerEntityReceiver(db.tradeCustomerId);
                    if (entity != null) {
                        receiverList.add(entity);
                    }
                }
            }
        }
        receiverList.addAll(baseEntitiesReceiver);
        return list;
    }

    /**
     * Linear search by id that returns the first match or null, so it only finds anything after
     * initTicketContact has filled the base list.
     */
    private PYACAdapter.Entity findCustomerEntityReceiver(long customerId) {
        if (baseEntitiesReceiver != null) {
            for (PYACAdapter.Entity entity : baseEntitiesReceiver) {
                if (entity.getId() == customerId) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when there is no row or its JSON fails to parse, in which case the error is
     * logged.
     */
    public CustomerInfo findCustomerInfoById(long id) {
        CustomerInfoDB cidb = DBModel.fetchCustomerInfoDBById(id);
        CustomerInfo info = null;
        if (cidb != null) {
            try {
                info = new Gson().fromJson(cidb.json, new TypeToken<CustomerInfo>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Returns null when the row is missing or its JSON fails to parse; the parse error is not
     * logged.
     */
    public CustomerCargo findCargoById(long id) {
        CustomerCargo cargo = null;
        CustomerCargoDB customerCargoDB = DBModel.fetchCustomerCargoDB(id);
        if (customerCargoDB != null) {
            try {
                cargo = new Gson().fromJson(customerCargoDB.json, new TypeToken<CustomerCargo>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return cargo;
    }

    public ArrayList<PYACAdapter.Entity> getSenderAddressList() {
        if (senderAddressList == null) {
            senderAddressList = new ArrayList<>();
        }
        return senderAddressList;
    }

    public ArrayList<PYACAdapter.Entity> getReceiverAddressList() {
        if (receiverAddressList == null) {
            receiverAddressList = new ArrayList<>();
        }
        return receiverAddressList;
    }

    public ArrayList<PYACAdapter.Entity> getCargoList() {
        if (cargoList == null) {
            cargoList = new ArrayList<>();
        }
        return cargoList;
    }

    /**
     * Does nothing, with no callback at all, unless a user is logged in (id is not -1). Otherwise
     * it reports onError and returns if a sync is running or less than 30 s have passed since the
     * last start. For example, a call 25,000 ms after the previous start is rejected, while one at
     * 31,000 ms proceeds. isForce or a missing cached time selects the full pull; otherwise the
     * incremental pull runs from the cached time.
     */
    public void synTicketData(boolean isForce, SyncListener syncListener) {
        this.syncListener = syncListener;
        if (UserCache.getUserId() != -1) {
            if (SynDataManager.isSyn) {

                if (syncListener != null) {
                    syncListener.onError("同步中...");
                }
                return;
            }

            if (System.currentTimeMillis() - synTime < 30 * 1000) {
                if (syncListener != null) {
                    syncListener.onError("离上次同步时间不到30秒");
                }
                return;
            }
            // The flag and start time are set before the asynchronous work is dispatched, so a
            // second call made meanwhile is rejected.
            SynDataManager.isSyn = true;
            synTime = System.currentTimeMillis();
            // Null when no sync time has been stored yet for this user, which forces the full
            // pull.
            Long lastSynTime = (Long) ACache.get(App.getInstance()).getAsObject(UserCache.getUserId() + SYN_DATE);
            if (isForce || null == lastSynTime) {
                requestCleanData(syncListener);
            } else {
                requestData(lastSynTime);
            }
        }
    }

    /**
     * Fetches sync data for just the given sender and receiver ids, skipping nulls, and writes it
     * to the database. It requires a positive user id and bypasses the busy flag, the throttle and
     * the listener, and failures only get the default UICallBack handling.
     */
    public void synSingleTicketData(Long senderId, Long reciverId) {

        if (UserCache.getUserId() > 0) {
            List<Long> list = new ArrayList<>();

            if (senderId != null) {
                list.add(senderId);
            }
            if (reciverId != null) {
                list.add(reciverId);
            }

            RpcTaskManager
                    .getInstance(RpcTaskManager.MODE_MULTI_TASK)
                    .enableProgress(false)
                    .addOperation(
                            new RpcInvokeOperation<SyncCustomer>().setService(SyncCustomerService.class).setMethod("queryByCustomerIdList")
                                    .setParams(UserCache.getUserId(), list).setCallback(new UICallBack<SyncCustomer>() {

                                @Override
                                public void onTaskSucceed(final SyncCustomer result) {
                                    // The database writes run on a fresh thread rather than inside
                                    // the callback.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                saveSyncCustomerToDB(result);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                }

                                @Override
                                public void onTaskFailure(String key, String msg) {
                                    super.onTaskFailure(key, msg);
                                }
                            })).execute();

        }
    }

    /**
     * Incremental pull of everything changed since lastSynTime. On success, saveData writes on a
     * background thread and then ends the sync. On failure, the busy flag is cleared and the
     * service message goes to onError.
     */
    private void requestData(Long lastSynTime) {
        if (syncListener != null) {
            syncListener.onStart();
        }
        if (lastSynTime != null) {
            Date lastUpdateTime = new Date(lastSynTime);
            RpcTaskManager
                    .getInstance(RpcTaskManager.MODE_MULTI_TASK)
                    .enableProgress(false)
                    .addOperation(
                            new RpcInvokeOperation<SyncCustomer>().setService(SyncCustomerService.class).setMethod("queryByLastUpdateTime")
                                    .setParams(UserCache.getUserId(), lastUpdateTime).setCallback(new UICallBack<SyncCustomer>() {

                                @Override
                                public void onTaskSucceed(SyncCustomer result) {
                                    saveData(result);
                                    // The new time is stored as soon as the response arrives,
                                    // before saveData's thread has written it, and the next
                                    // incremental pull asks for changes since this moment.
                                    ACache.get(App.getInstance()).put(UserCache.getUserId() + SYN_DATE, System.currentTimeMillis());
                                }

                                @Override
                                public void onTaskFailure(String key, String msg) {
                                    isSyn = false;
                                    if (syncListener != null) {
                                        syncListener.onError(msg);
                                    }
                                    super.onTaskFailure(key, msg);
                                }
                            })).execute();
        }
    }

    /**
     * Full pull, run on its own thread because onBackgroundTask is called synchronously here. It
     * first replaces the stored customer infos in bulk, then hands off to the paged pull, which
     * ends the sync. A null result, whether returned or caused by a thrown exception, clears the
     * busy flag and reports failure.
     */
    public void requestCleanData(final SyncListener syncListener) {
        this.syncListener = syncListener;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (syncListener != null) {
                    syncListener.onStart();
                }
                RpcInvokeOperation<SyncCustomer> operation = new RpcInvokeOperation<SyncCustomer>();
                operation.setService(SyncCustomerService.class);
                operation.setMethod("queryCustomerInfoLastUpdateTime");
                operation.setParams(UserCache.getUserId());

                // This service method answers with a list of customers, not a SyncCustomer
                List<CustomerInfo> customerInfos = null;
                try {
                    customerInfos = (List) operation.onBackgroundTask(operation.getParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (customerInfos != null) {
                    ArrayList<CustomerInfoDB> customerInfoDBs = new ArrayList<>();

                    for (CustomerInfo ca : customerInfos) {
                        CustomerInfoDB cadb = new CustomerInfoDB();
                        cadb.id = ca.getId();
                        cadb.key = String.valueOf(cadb.id);
                        cadb.pinyin = PinyinToolkit.cn2FirstSpell(ca.getName());
                        cadb.name = ca.getName();
                        cadb.phone = ca.getPhone();
                        // -1 marks a customer with no recorded last ticket time; otherwise the
                        // value is epoch milliseconds.
                        cadb.lastTime = (ca.getLastCreateTicketTime() == null) ? -1 : ca.getLastCreateTicketTime().getTime();
                        cadb.type = ca.getCustomerType();
                        cadb.json = gson.toJson(ca);
                        customerInfoDBs.add(cadb);
                    }
                    // Bulk replace for the full pull, unlike the row-by-row inserts in
                    // saveSyncCustomerToDB.
                    DBModel.replaceCustomerInfo(customerInfoDBs);

                    queryPaginationByLastUpdateTime();
                } else {
                    isSyn = false;
                    if (syncListener != null) {
                        syncListener.onError("同步失败");
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Requests pages of 200 from page 1 and writes each non-null page straight to the database. A
     * null page from a successful call ends paging normally: the sync time is stored and onEnd
     * fires. A null page from a failed call throws, so onError fires and no sync time is stored,
     * and exceptions from the writes take the same route. The finally clears the busy flag in
     * every case.
     */
    private void queryPaginationByLastUpdateTime() {
        isPaginationRun = true;
        page = 1;

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // One operation object is reused across pages; only its params change per
                    // request.
                    RpcInvokeOperation<SyncCustomer> operation = new RpcInvokeOperation<SyncCustomer>();
                    operation.setService(SyncCustomerService.class);
                    operation.setMethod("queryPaginationByLastUpdateTime");
                    while (isPaginationRun) {
                        operation.setParams(UserCache.getUserId(), page, 200);
                        SyncCustomer syncCustomer = (SyncCustomer) operation.onBackgroundTask(operation.getParams());
                        if (syncCustomer != null) {
                            saveSyncCustomerToDB(syncCustomer);
                        } else {
                            isPaginationRun = false;
                            if (!operation.isSucceed()) {
                                throw new Exception("page " + page + " failed");
                            }
                        }
                        // Also runs after the final null page, but the cleared flag ends the loop.
                        page++;
                    }
                    ACache.get(App.getInstance()).put(UserCache.getUserId() + SYN_DATE, System.currentTimeMillis());
                    if (syncListener != null) {
                        syncListener.onEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (syncListener != null) {
                        syncListener.onError("同步失败");
                    }
                } finally {
                    isSyn = false;
                }
            }
        }).start();

    }

    /**
     * Writes the incremental result on a new thread, then clears the busy flag and calls onEnd. A
     * null result skips the writes and just ends the sync, and exceptions are logged.
     */
    private void saveData(SyncCustomer syncCustomer) {
        new Thread() {

            @Override
            public void run() {
                try {
                    if (syncCustomer == null) {
                        isSyn = false;
                        if (syncListener != null) {
                            syncListener.onEnd();
                        }
                    } else {

                        saveSyncCustomerToDB(syncCustomer);
                        isSyn = false;
                        if (syncListener != null) {
                            syncListener.onEnd();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Converts each of the four lists (addresses, cargos, infos, trades) into DB rows keyed by the
     * id as a string, skipping lists that are null. Each row keeps the whole model as JSON for
     * later rebuilding and is inserted one at a time. Info rows also get a first-letter pinyin of
     * the name, and trade rows keep both customer ids so setReceiverList can find partners.
     */
    private void saveSyncCustomerToDB(SyncCustomer syncCustomer) {
        if (syncCustomer != null) {
            List<CustomerAddress> addresses = syncCustomer.getAddresseList();
            if (addresses != null) {
                for (CustomerAddress ca : addresses) {
                    CustomerAddressDB cadb = new CustomerAddressDB();
                    cadb.id = ca.getId();
                    cadb.count = ca.getCount();
                    cadb.customerId = ca.getCustomerId();
                    cadb.key = cadb.id + "";
                    cadb.json = gson.toJson(ca);
                    DBModel.insertCustomerAddress(cadb);
                }
            }
            List<CustomerCargo> cargos = syncCustomer.getCargoList();
            if (cargos != null) {
                for (CustomerCargo ca : cargos) {
                    CustomerCargoDB cadb = new CustomerCargoDB();
                    cadb.id = ca.getId();
                    cadb.count = ca.getCount();
                    cadb.customerId = ca.getCustomerId();
                    cadb.key = cadb.id + "";
                    cadb.json = gson.toJson(ca);
                    DBModel.insertCustomerCargo(cadb);
                }
            }
            List<CustomerInfo> infos = syncCustomer.getCustomerInfoList();
            if (infos != null) {
                for (CustomerInfo ca : infos) {
                    CustomerInfoDB cadb = new CustomerInfoDB();
                    cadb.id = ca.getId();
                    cadb.key = cadb.id + "";
                    cadb.pinyin = PinyinToolkit.cn2FirstSpell(ca.getName());
                    cadb.name = ca.getName();
                    cadb.phone = ca.getPhone();
                    cadb.lastTime = (ca.getLastCreateTicketTime() == null) ? -1 : ca.getLastCreateTicketTime().getTime();
                    cadb.type = ca.getCustomerType();
                    cadb.json = gson.toJson(ca);
                    DBModel.insertCustomerInfo(cadb);
                }
            }
            List<CustomerTrade> trades = syncCustomer.getTradeList();
            if (trades != null) {
                for (CustomerTrade ca : trades) {
                    CustomerTradeDB cadb = new CustomerTradeDB();
                    cadb.id = ca.getId();
                    cadb.count = ca.getCount();
                    cadb.customerId = ca.getCustomerId();
                    cadb.tradeCustomerId = ca.getTradeCustomerId();
                    cadb.key = cadb.id + "";
                    cadb.json = gson.toJson(ca);
                    DBModel.insertCustomerTrade(cadb);
                }
            }
        }
    }

    /**
     * Builds one entry per address with non-empty text, using the address as pinyin source, text
     * and description, then swaps the list contents in place. Null input empties the list.
     */
    public void setSenderAddressList(List<CustomerAddress> addresses) {
        ArrayList<PYACAdapter.Entity> tempList = new ArrayList<>();

        if (addresses != null) {
            for (CustomerAddress info : addresses) {
                if (info.getAddress() != null && !"".equals(info.getAddress())) {
                    PYACAdapter.Entity entity = new PYACAdapter.Entity();
                    entity.setPinyin(PinyinToolkit.cn2FirstSpell(info.getAddress()));
                    entity.setText(info.getAddress());
                    entity.setDesc(info.getAddress());
                    entity.setId(info.getId());
                    tempList.add(entity);
                }
            }
        }
        senderAddressList.clear();
        senderAddressList.addAll(tempList);
    }

    /**
     * Same as setSenderAddressList for the receiver side, and it also logs every address seen,
     * including skipped ones.
     */
    public void setReceiverAddressList(List<CustomerAddress> addresses) {
        ArrayList<PYACAdapter.Entity> tempList = new ArrayList<>();

        if (addresses != null) {
            for (CustomerAddress info : addresses) {
                Log.d(TAG, "关联地址：" + info.getAddress());
                if (info.getAddress() != null && !"".equals(info.getAddress())) {

                    PYACAdapter.Entity entity = new PYACAdapter.Entity();
                    entity.setPinyin(PinyinToolkit.cn2FirstSpell(info.getAddress()));
                    entity.setText(info.getAddress());
                    entity.setDesc(info.getAddress());
                    entity.setId(info.getId());
                    tempList.add(entity);
                }
            }
        }
        receiverAddressList.clear();
        receiverAddressList.addAll(tempList);
    }

    /**
     * One entry per cargo with a non-empty name. The description is the name, a space, and the
     * package type passed through StrUtil.null2Str.
     */
    public void setCargoList(List<CustomerCargo> cargoList) {
        ArrayList<PYACAdapter.Entity> tempList = new ArrayList<>();

        if (cargoList != null) {
            for (CustomerCargo info : cargoList) {
                if (info.getName() != null && !info.getName().equals("")) {
                    PYACAdapter.Entity entity = new PYACAdapter.Entity();
                    entity.setPinyin(PinyinToolkit.cn2FirstSpell(info.getName()));
                    entity.setText(info.getName());
                    entity.setDesc(info.getName() + " " + StrUtil.null2Str(info.getPackageType()));
                    entity.setId(info.getId());
                    tempList.add(entity);
                }
            }
        }
        // this is needed because the parameter has the same name as the field.
        this.cargoList.clear();
        this.cargoList.addAll(tempList);
    }

    /**
     * Loads every stored customer on a background thread and splits them by type. "Shipper" goes
     * to senders only, "Consignee" to receivers only, and any other type, including null, goes to
     * both. It builds temporary lists first, then refills the base and working lists under the
     * instance lock shared with setReceiverList.
     */
    public void initTicketContact() {
        new Thread() {
            @Override
            public void run() {
                synchronized (SynDataManager.this) {
                    if (baseEntitiesReceiver == null) {
                        baseEntitiesReceiver = new ArrayList<>();
                    }
                    if (baseEntitiesSender == null) {
                        baseEntitiesSender = new ArrayList<>();
                    }
                    if (senderList == null) {
                        senderList = new ArrayList<>();
                    }
                    if (receiverList == null) {
                        receiverList = new ArrayList<>();
                    }

                    ArrayList<PYACAdapter.Entity> tempSenderList = new ArrayList<>();
                    ArrayList<PYACAdapter.Entity> tempReceiverList = new ArrayList<>();

                    List<CustomerInfoDB> tempTypeListContact = DBModel.fetchCustomerInfoDBs();
                    if (tempTypeListContact != null) {
                        for (CustomerInfoDB customerInfo : tempTypeListContact) {
                            PYACAdapter.Entity entity = new PYACAdapter.Entity();
                            entity.setPinyin(customerInfo.pinyin);
                            entity.setText(customerInfo.name);
                            // The picker description is the name and phone joined by a space.
                            entity.setDesc(customerInfo.name + " " + customerInfo.phone);
                            entity.setId(customerInfo.id);
                            entity.setPhone(customerInfo.phone);
                            entity.setType(customerInfo.type);
                            if (TextUtils.equals(customerInfo.type, "Shipper")) {
                                tempSenderList.add(entity);
                            } else if (TextUtils.equals(customerInfo.type, "Consignee")) {
                                tempReceiverList.add(entity);
                            } else {
                                tempSenderList.add(entity);
                                tempReceiverList.add(entity);
                            }

                        }
                    }

                    baseEntitiesSender.clear();
                    baseEntitiesSender.addAll(tempSenderList);
                    senderList.clear();
                    senderList.addAll(tempSenderList);

                    baseEntitiesReceiver.clear();
                    baseEntitiesReceiver.addAll(tempReceiverList);
                    receiverList.clear();
                    receiverList.addAll(tempReceiverList);
                }
            }

        }.start();
    }

    /**
     * Sync progress callbacks, which may arrive on background threads. Calls rejected by the busy
     * flag or the throttle get onError without onStart.
     */
    public interface SyncListener {
        public void onEnd();

        public void onError(String msg);

        public void onStart();
    }

    /**
     * Builds a fresh entity list from the DAO's queryConsigneeInfos rows on every call,
     * independent of the cached receiver lists and of initTicketContact's type split.
     */
    public ArrayList<PYACAdapter.Entity> getReceiverListForDb() {

        ArrayList<PYACAdapter.Entity> entitys = new ArrayList<>();
        CustomerInfoDao customerInfoDao = new CustomerInfoDao(context);
        List<CustomerInfoDB> customerInfoDBs = customerInfoDao.queryConsigneeInfos();
        for (CustomerInfoDB customerInfo : customerInfoDBs) {
            PYACAdapter.Entity entity = new PYACAdapter.Entity();
            entity.setPinyin(customerInfo.pinyin);
            entity.setText(customerInfo.name);
            entity.setDesc(customerInfo.name + " " + customerInfo.phone);
            entity.setId(customerInfo.id);
            entity.setPhone(customerInfo.phone);
            entity.setType(customerInfo.type);
            entitys.add(entity);
        }
        return entitys;
    }

}
