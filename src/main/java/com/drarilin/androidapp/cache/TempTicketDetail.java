/*
 * Keeps one TicketDetail per user as Gson JSON in the "temp_data_cache" SharedPreferences file.
 * The key is the ticket-detail key followed by the current user id. Save and load use the same
 * key, so a detail saved for one user is not returned to another. clear wipes the whole file, for
 * all users.
 */
package com.drarilin.androidapp.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branedor.xline.model.TicketDetail;

public class TempTicketDetail implements ITempCache<TicketDetail> {

    // 存储在本地数据库的SharePreferences名字
    private static final String FILE_NAME = "temp_data_cache";

    // key
    private static final String KEY_TICKET_DETAIL = "key_ticket_detail";

    // 本地数据库卡
    private SharedPreferences sp;

    // 编辑
    private SharedPreferences.Editor editor;

    /**
     * With a null context, sp and editor stay null, so a non-null context is required before any
     * other call.
     */
    public TempTicketDetail(Context context) {
        if (context != null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            editor = sp.edit();
        }

    }

    @Override
    public void saveData(TicketDetail ticketDetail) {
        Gson gson = new Gson();
        String json = gson.toJson(ticketDetail);
        // For user 42 the key is "key_ticket_detail42"; commit writes synchronously.
        editor.putString(KEY_TICKET_DETAIL + UserCache.getUserId(), json);
        editor.commit();
    }

    @Override
    public TicketDetail getData() {
        TicketDetail ticketDetail = null;
        String jsonStr = sp.getString(KEY_TICKET_DETAIL + UserCache.getUserId(), null);
        // Returns null when this user has nothing saved; Gson parsing errors are not caught here.
        if (jsonStr != null) {
            Gson gson = new Gson();
            ticketDetail = gson.fromJson(jsonStr, new TypeToken<TicketDetail>() {
            }.getType());
        }

        return ticketDetail;
    }

    @Override
    public void clear() {
        // Clears every user's entry in the file; failures are only printed.
        try {
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
