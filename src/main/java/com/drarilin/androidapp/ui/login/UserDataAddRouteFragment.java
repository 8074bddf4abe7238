package com.drarilin.androidapp.ui.login;

/**
 * 线路：我的线路（与发车线路的列表相同）
 */
public class UserDataAddRouteFragment extends PublishTruckSendLineFragment {
}
