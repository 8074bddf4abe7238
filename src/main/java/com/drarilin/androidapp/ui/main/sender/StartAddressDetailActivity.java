/*
 * Lets the sender fill in pickup details: the address and remark come from the launching intent, a
 * location search or the common-address page, and the contact name and phone start from UserCache
 * and can be replaced through the system contact picker. Each picker is started for a result with
 * its own request code, and onActivityResult sorts the results by that code. The confirm button
 * runs checkInfo, which checks the form and packs it into mAddress, then opens SenderActivity with
 * that Address. The selected state of the common-address text becomes the Address save flag.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.LogUtil;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.branedor.lib.network.citydistribution.CityDistributionApi;

public class StartAddressDetailActivity extends SenderTitleBarActivity{
    private TextView mTxtStartAddress;
    private TextView mTxtRemark;
    private EditText mEditContactor;
    private EditText mEditPhone;
    private ImageView mImgPhone;
    private RelativeLayout mRelaPhone;
    private RelativeLayout mRelaSearch;
    private TextView mTxtCommon;
    private Button mBtnSure;
    /**
     * Built or refreshed by checkInfo on confirm and then handed to SenderActivity; the same
     * object is reused, so each confirm overwrites its fields.
     */
    private Address mAddress;
    private boolean isPositive = false;

    /**
     * onActivityResult tells the location search, common-address page and contact picker results
     * apart by these codes.
     */
    public final static int REQUEST_CODE_LOCATION = 198;
    public final static int REQUEST_CODE_SEND_DATA = 199;
    public final static int REQUEST_CODE_CONTACT = 200;
    public final static String RESPONSE_DATE = "response.intent.data";

	private String startAddress;
    private String notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad_detail);

        setTitle("发货地");

        // The initial address and remark come from the launching intent; a missing extra gives
        // null, which the text views show as empty.
        startAddress = getIntent().getStringExtra("startAddress");
        notes = getIntent().getStringExtra("notes");

        //联系人
        mEditContactor = (EditText) findViewById(R.id.edit_contactor);
        //电话
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        //联系人列表
        mImgPhone = (ImageView) findViewById(R.id.img_phone);
        //选择联系人
        mRelaPhone = (RelativeLayout) findViewById(R.id.rela_phone);
        //发货地址
        mTxtStartAddress = (TextView) findViewById(R.id.txt_address);
        //备注
        mTxtRemark = (TextView) findViewById(R.id.txt_remark);
        //搜索地址
        mRelaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        //备注
        mTxtRemark = (TextView) findViewById(R.id.txt_remark);
        //常用地址
        mTxtCommon = (TextView) findViewById(R.id.txt_conmom);
        //确定
        mBtnSure = (Button) findViewById(R.id.btn_sure);

        mRelaPhone.setOnClickListener(mClickListener);
        mRelaSearch.setOnClickListener(mClickListener);
        mTxtCommon.setOnClickListener(mClickListener);
        mBtnSure.setOnClickListener(mClickListener);

        mTxtStartAddress.setText(startAddress);
        mTxtRemark.setText(notes);
        // The contact fields start with the cached user's name and phone, so confirming without
        // edits sends the current user as the contact.
        mEditContactor.setText(UserCache.getUserName());
        mEditPhone.setText(UserCache.getUserPhone());

        getTitleBar().addRightBtn("常用地址").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartAddressDetailActivity.this,SenderActivity.class);
                // The host, the port and the path are joined directly, and no separator is added
                // here.
                String commonAddr = "http://" + CityDistributionApi.host + CityDistributionApi.port + "/user/address/info.html";
                LogUtil.LogD("commonAddr:" + commonAddr);
                intent.putExtra("intent_url",commonAddr);
                intent.putExtra("intent_title","常用地址");
                // This page shares REQUEST_CODE_SEND_DATA, so the Address chosen there lands in
                // that branch of onActivityResult.
                startActivityForResult(intent,REQUEST_CODE_SEND_DATA);
            }
        });
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rela_search://搜索地址
                    Intent intent = new Intent(StartAddressDetailActivity.this, LocationSearchPage.class);
                    intent.putExtra("key.intent_title","发货");
                    startActivityForResult(intent,REQUEST_CODE_LOCATION);
                    break;
                case R.id.rela_phone:
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_PICK);
                    i.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(i,REQUEST_CODE_CONTACT);
                    break;
                case R.id.txt_conmom://常用地址
                    // Toggles the selected state, which checkInfo copies into the Address save
                    // flag.
                    mTxtCommon.setSelected(!mTxtCommon.isSelected());
                    break;
                case R.id.btn_sure://确定
                    // The form only goes on when it is complete; otherwise checkInfo has already
                    // shown a toast.
                    if(checkInfo()){
                        Intent in = new Intent(StartAddressDetailActivity.this, SenderActivity.class);
                        in.putExtra(RESPONSE_DATE,mAddress);
                        // The Address reaches SenderActivity as an extra of a new launch, not
                        // through setResult.
                        startActivity(in);
                    }
                    break;
            }
        }
    };

    /**
     * Checks the remark, the contact name and the phone in that order and shows a toast only for
     * the first empty one; the address text itself is not checked. On success it copies all four
     * texts and the common-address toggle into mAddress, creating it on first use, and returns
     * true.
     */
    private boolean checkInfo(){
            if(TextUtils.isEmpty(mTxtRemark.getText().toString())){
                App.showToast("请填写备注");
            }else{
                if(TextUtils.isEmpty(mEditContactor.getText().toString())){
                    App.showToast("请填写联系人");
                }else{
                    if(TextUtils.isEmpty(mEditPhone.getText().toString())){
                        App.showToast("请填写联系人电话");
                    }else{
                        if(mAddress == null)
                            mAddress = new Address();
                        mAddress.address = mTxtStartAddress.getText().toString();
                        mAddress.notes = mTxtRemark.getText().toString();
                        mAddress.contactsName = mEditContactor.getText().toString();
                        mAddress.phone = mEditPhone.getText().toString();
                        mAddress.save = mTxtCommon.isSelected();
                        return true;
                    }
                }
            }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The three branches below are independent and keyed on the request code; any result other
        // than RESULT_OK is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONTACT) {
            if(data == null){
                return;
            }
            String number = null;
            String contactName = null;
            Uri contactData = data.getData();
            if (contactData == null) {
                return;
            }
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if (cursor.moveToFirst()) {
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read as a string; only "1", in any case, counts as having a
                // phone.
                if (hasPhone.equalsIgnoreCase("1")){
                    hasPhone="true";
                }else{
                    hasPhone="false";
                }
                if (Boolean.parseBoolean(hasPhone)) {
                    // Phone rows are fetched by the _ID of the first row of the picked contact.
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
                    // Each row overwrites the previous one, so for a contact with several numbers
                    // the number and display name of the last row returned win.
                    while (phones.moveToNext()) {
                        number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactName =  phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    }
                    phones.close();
                }
            }
            LogUtil.LogD("onActivityResult" + "   phoneNumber:" + number);
            // A contact with no phone rows leaves both values null; they become empty strings, so
            // both fields are cleared instead of keeping the old text.
            if(TextUtils.isEmpty(number)){
                number = "";
            }
            if(TextUtils.isEmpty(contactName)){
                contactName = "";
            }
            mEditContactor.setText(contactName);
            mEditPhone.setText(number);
        }

        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOCATION){
            if(data == null) return;
            // Only the address and notes of the returned PoiInfo reach the form; the contact
            // fields keep their values.
            Utils.PoiInfo poiInfo = (Utils.PoiInfo) data.getSerializableExtra("response.data.poi");
            if(poiInfo != null) {
                com.baidu.mapapi.model.LatLng p = new com.baidu.mapapi.model.LatLng(poiInfo.lat, poiInfo.lng);
                MapStatus mapStatus = new MapStatus.Builder().target(p).zoom(17).build();
                mTxtStartAddress.setText(poiInfo.address);
                mTxtRemark.setText(poiInfo.notes);
             }
        }

        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEND_DATA){
            if(data == null) return;
            // Fills the address, remark, contact and phone from the returned Address; the
            // common-address toggle is left as it is.
            Address address = (Address)data.getSerializableExtra("response.data.value");
            if(address != null){
                mTxtStartAddress.setText(address.address);
                mTxtRemark.setText(address.notes);
                mEditContactor.setText(address.contactsName);
                mEditPhone.setText(address.phone);
            }
        }

    }
}
