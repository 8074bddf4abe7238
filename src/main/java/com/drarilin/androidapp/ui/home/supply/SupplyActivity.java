/*
 * Hosts SupplyListFragment under a title bar with two right-side buttons: one opens a category
 * filter menu, the other a menu to post an item or view one's own records. initView builds a
 * FrameLayout root, adds the fragment into it, then asks the dictionary service for trade
 * categories. The category menu exists only after that call returns a non-empty list, so tapping
 * the filter button before then shows a toast. Menu choices reach the fragment through setType,
 * and a successful return from the post screen, request code 123, calls the fragment's onRefresh.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.service.DictService;

import java.util.List;

public class SupplyActivity extends TitleBarActivity {

    /**
     * Action codes given to the title bar buttons and matched in onTitleBarClick.
     */
    private static final int  ACTION_RIGHT_BTN_SHOW_MENU = 0;
    private static final int  ACTION_RIGHT_BTN_POST = 1;
    private static final int  ACTION_RIGHT_BTN_RECORD = 2;
    private SupplyListFragment supplyListFragment;
    
    /**
     * Menu order follows this array; onItemClick switches on the resource id found at the clicked
     * position.
     */
    int[] menuPostStrRes = new int[]{R.string.supply_post,R.string.supply_record};
    
    /** 货物类别的菜单*/
    PopMenu showMenu;
    /**
     * Index 0 is the "all" label, and index i from 1 up is the key of dictValues[i-1].
     */
    String[] menuShowStrRes ;
    /** 发布或者记录的菜单*/
    PopMenu postMenu;
    /** 货物类别字典集合*/
    List<DictValue> dictValues;
    
    /**
     * Mode values passed to SupplyListFragment.setType; the fragment compares mType with
     * TYPE_SHOW_RECORD to choose its query.
     */
    static final int TYPE_SHOW_RECORD = 1;
    static final int TYPE_SHOW_DICTVALUE = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event every time the screen resumes.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Main_market_entry");
    }

    /* 
     * 初始化界面层，bindView
     */
    private void initView(){
        // The category button is right button 0; creatShowMenu's click handler rewrites
        // getRightBtn(0) with the chosen label.
        getTitleBar().addRightBtn(R.string.all,ACTION_RIGHT_BTN_SHOW_MENU);
        getTitleBar().addRightBtn("记录▼",ACTION_RIGHT_BTN_RECORD);
        
        FrameLayout rootView = new FrameLayout(this);
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams rootViewLp = new ViewGroup.LayoutParams(-1,-1);
        // The id must be set before the transaction because the fragment is added into the
        // container with this id.
        rootView.setId(R.id.fragment_content);
        rootView.setLayoutParams(rootViewLp);
        setContentView(rootView);
        
        supplyListFragment = new SupplyListFragment();

        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss commits without throwing if the activity state has already been
        // saved.
        t.add(R.id.fragment_content, supplyListFragment).show(supplyListFragment).commitAllowingStateLoss();

        //加载货物类别的菜单
        getRpcTaskManager()
        .addOperation(
            new RpcInvokeOperation<>()
            .setService(DictService.class)
            .setMethod("queryByType")
            .setParams(UserCache.getUserId(),DictValueType.TradeCategory)
            .setCallback(new UICallBack<List<DictValue>>() {

                @Override
                public void onTaskSucceed(List<DictValue> result) {
                    // A null or empty result leaves showMenu null, so the filter button keeps
                    // showing the toast.
                    if(result!=null && result.size()>0){
                        dictValues = result;
                        // One extra slot for "all"; for example, 3 categories give a 4-entry
                        // array: "全部" followed by the three keys.
                        String[] menus = new String[dictValues.size()+1];
                        menus[0] = "全部";//第一个是：全部
                        int index =1;
                        for(DictValue dv:dictValues){
                            menus[index] =dv.getKey();
                            index++;
                        }
                        creatShowMenu(menus);
                    }
                }
            })
        ).execute();
        
    }
    
    @Override
    public void onTitleBarClick(View v, int action) {
        super.onTitleBarClick(v, action);
        switch (action) {
            case ACTION_RIGHT_BTN_SHOW_MENU:
                showMenu(this.getTitleBar().getView(),v);
                break;
            case ACTION_RIGHT_BTN_POST:
                postMenu(this.getTitleBar().getView());
                break;
            // The record button opens the same post/record menu as the post action.
            case ACTION_RIGHT_BTN_RECORD:
                postMenu(this.getTitleBar().getView());
                break;
            default:
                break;
        }
    }

    /**
     * 设置托运信息的类别菜单显示
     */
    private void showMenu(View dropDownview,View widthView){
      if(showMenu == null){
          App.showToast("数据未获取");
      }
      else{
          // The x offset is screen width minus menu width, so a 1080 px screen and a 400 px menu
          // give x = 680, putting the menu at the right edge of a full-width anchor.
          showMenu.getPopupWindow().showAsDropDown(dropDownview,getResources().getDisplayMetrics().widthPixels-showMenu.getWidth(), 0);
      }
    }

    /**
     * 创建托运信息的类别菜单
     */
    private void creatShowMenu(String[] menus){
        menuShowStrRes = menus;
        showMenu = new PopMenu(this);
        showMenu.addItems(menus);
        showMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                showMenu.dismiss();
                // Position 0 ("all") passes a null category; any other position passes its key,
                // which also becomes the button's text.
                if(position < menuShowStrRes.length){
                    getTitleBar().getRightBtn(0).setText(menuShowStrRes[position]);
                    supplyListFragment.setType(TYPE_SHOW_DICTVALUE,position==0?null:menuShowStrRes[position]);
                }
            }
        });
        // Lets the popup take focus and receive touches outside its area.
        showMenu.getPopupWindow().setFocusable(true);
        showMenu.getPopupWindow().setOutsideTouchable(true);
    
    }

    /**
     * 发布货物信息或查看记录的菜单
     * @param view
     */
    private void postMenu(View view){
        // Built lazily on the first tap and reused for later taps.
        if(postMenu == null){
            postMenu = new PopMenu(this);
            postMenu.addItems(menuPostStrRes);
            postMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                        int position, long id) {
                    postMenu.dismiss();
                    switch (menuPostStrRes[position]) {
                        case R.string.supply_post: //开始发布
                            // Request code 123 is the one onActivityResult checks before
                            // refreshing the list.
                            TradeInfoSubmitActivity_.intent(SupplyActivity.this).startForResult(123);
                            break;
                        case R.string.supply_record:
                            // The one-argument setType clears the category, and it reloads only if
                            // the mode actually changes.
                            supplyListFragment.setType(TYPE_SHOW_RECORD);
                            break;
                        default:
                            break;
                    }
                }
            });
            postMenu.getPopupWindow().setFocusable(true);
            postMenu.getPopupWindow().setOutsideTouchable(true);
        }
        postMenu.getPopupWindow().showAsDropDown(view,getResources().getDisplayMetrics().widthPixels-postMenu.getWidth(), 0);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the post screen refreshes the list; cancelling leaves it
        // as it is.
        if(requestCode == 123 && resultCode == RESULT_OK){
            supplyListFragment.onRefresh();
        }
    };
}
