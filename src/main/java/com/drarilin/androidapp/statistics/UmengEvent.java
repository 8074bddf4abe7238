/*
 * Holds the fixed event name strings and user-tier labels used for analytics reporting, and has no
 * state beyond compile-time constants, so nothing needs setting up or calling in order. ID is a
 * flat set of String constants whose text, not the constant's name, is what reaches the analytics
 * side when a string is passed to ZxrUmengEventManager.onEvent as eventID. Usertype supplies the
 * label and code pairs that ZxrUmengEventManager attaches to every Umeng event as user attributes.
 * Some strings repeat under two names: ENENT_75 and ENENT_118 both hold
 * zxr_Finance_handlyRecord_entry, and ENENT_78 and ENENT_120 both hold
 * zxr_Finance_handlyRecord_save. Each of those pairs therefore arrives as one event.
 */
package com.drarilin.androidapp.statistics;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, and its two nested types
 * are reached as UmengEvent.ID and UmengEvent.Usertype.
 */
public class UmengEvent {
    /**
     * Most strings follow the shape zxr_<screen>_<section>_<action>, with screens such as Billing,
     * Transfer, Finance, AcBill, Market, Shop, Resource, ReceiptMgt, CustomerList, GroupMsg and
     * Circle. The number in a constant's name does not follow declaration order; ENENT_1, for
     * instance, is declared after ENENT_49, which Java permits for static String constants.
     */
    public static class ID {
        //发布报价。
        public static final String ENENT_2 = "zxr_Billing_billing_done";
        //类型：专线、整车、货代。
        public static final String ENENT_3 = "zxr_Billing_billing_typeReceipt";
        //类型：项目、月、日、货物类型（电器、煤、蔬菜水果...）、项目货物，二级、三级分类。
        public static final String ENENT_4 = "zxr_Billing_billing_typeLab";
        /**
         * Differs from ENENT_3 only in its last segment, mobileTypeReceipt instead of typeReceipt,
         * so the two are counted as separate events.
         */
        public static final String ENENT_5 = "zxr_Billing_billing_mobileTypeReceipt";
        //转单
        public static final String ENENT_6 = "zxr_Billing_billing_transfer";
        /**
         * Opens the Transfer screen group; here the section and the action are both confirm.
         */
        public static final String ENENT_7 = "zxr_Transfer_confirm_confirm";
        /**
         * Shares the zxr_Transfer_transfer prefix with the assignLine, addLine, next and done
         * events below, so all of them fall in the same section of the naming scheme.
         */
        public static final String ENENT_8 = "zxr_Transfer_transfer_public";

        //指派专线成功
        public static final String ENENT_9 = "zxr_Transfer_transfer_assignLine";
        /**
         * Uses the same section as ENENT_9 but the addLine action, so adding a line and assigning
         * one are reported as different events.
         */
        public static final String ENENT_10 = "zxr_Transfer_transfer_addLine";

        /**
         * The next action in the zxr_Transfer_transfer section, reported separately from the done
         * action in ENENT_12.
         */
        public static final String ENENT_11 = "zxr_Transfer_transfer_next";

        public static final String ENENT_12 = "zxr_Transfer_transfer_done";

        //支付运费调差
        public static final String ENENT_13 = "zxr_Transfer_detail_payTransferFee";
        //收到运费调差
        public static final String ENENT_14 = "zxr_Transfer_detail_receiveTransferFee";

        /**
         * Starts the Finance_examine events, whose actions are freight, advanceFee,
         * receiveGoodsPayment and, in ENENT_18, payGoodsPayment.
         */
        public static final String ENENT_15 = "zxr_Finance_examine_freight";
        public static final String ENENT_16 = "zxr_Finance_examine_advanceFee";
        public static final String ENENT_17 = "zxr_Finance_examine_receiveGoodsPayment";

        /**
         * Closes the four Finance_examine events; the pay side is kept apart from the receive side
         * in ENENT_17 only by its action segment.
         */
        public static final String ENENT_18 = "zxr_Finance_examine_payGoodsPayment";

        //账单
        public static final String ENENT_19 = "zxr_AcBill_billMgmt_entry";
        //运费收入-专线
        public static final String ENENT_20 = "zxr_AcBill_freightIn_entry";
        //运费收入-专线-已收款
        public static final String ENENT_21 = "zxr_AcBill_freightIn_received";
        //运费收入-专线-未收款
        public static final String ENENT_22 = "zxr_AcBill_freightIn_notReceived";
        //运费支出-专线
        public static final String ENENT_23 = "zxr_AcBill_freightOut_entry";
        //运费支出-专线-已付款
        public static final String ENENT_24 = "zxr_AcBill_freightOut_paid";
        //运费支出-专线-未付款
        public static final String ENENT_25 = "zxr_AcBill_freightOut_notPaid";
        //维度-发货地切换
        public static final String ENENT_26 = "zxr_AcBill_dimension_byBillingSite";
        //维度-收货地切换
        public static final String ENENT_27 = "zxr_AcBill_dimension_byReceivablesSite";

        //待审核列表
        public static final String ENENT_28 = "zxr_Verification_verification_click";
        //待审核预存
        public static final String ENENT_29 = "zxr_Verification_advance_click";
        //审核记录
        public static final String ENENT_30 = "zxr_Verification_verificationRecord_click";

        //报价
        public static final String ENENT_31 = "zxr_Main_quotation_entry";
        //聊天室
        public static final String ENENT_32 = "zxr_Main_chatRoom_entry";

        //进入市场
        public static final String ENENT_33 = "zxr_Main_market_entry";
        //市场列表点击的项
        public static final String ENENT_34 = "zxr_Market_item_click";
        //发布供求完成
        public static final String ENENT_35 = "zxr_Market_publish_done";

        //进入商城
        public static final String ENENT_36 = "zxr_Main_shop_entry";
        //商品详情页加入购物车
        public static final String ENENT_37 = "zxr_Shop_detail_addToCart";
        //购物车支付
        public static final String ENENT_38 = "zxr_Shop_Cart_pay";

        //发布资源
        public static final String ENENT_39 = "zxr_Resource_publish_click";
        //资源列表订阅
        public static final String ENENT_40 = "zxr_Resource_list_subscribe";
        //添加订阅完成
        public static final String ENENT_41 = "zxr_Resource_addSubscribe_save";
        //取消资源
        public static final String ENENT_42 = "zxr_Resource_detail_cancel";
        //完成资源
        public static final String ENENT_43 = "zxr_Resource_detail_complete";
        //资源详情
        public static final String ENENT_44 = "zxr_Resource_list_detail";
        //查看资源全国
        public static final String ENENT_45 = "zxr_Resource_list_all";
        //查看资源匹配
        public static final String ENENT_46 = "zxr_Resource_list_match";
        //专线转公单
        public static final String ENENT_47 = "zxr_Resource_list_transfer";
        //发布报价--老
        public static final String ENENT_48 = "zxr_Billing_billing_entry_old";
        //发布报价-完成--老
        public static final String ENENT_49 = "zxr_Billing_billing_done_old";
        /**
         * Declared out of numeric order. Its billing_entry string differs from ENENT_48 only by
         * the _old suffix there, so the two are counted apart.
         */
        public static final String ENENT_1 = "zxr_Billing_billing_entry";

        //1、进入资金管理首页面
        public static final String ENENT_50 = "zxr_Finance_Finance_entry";
        //2、3、进入预收管理，选中编辑图标
        public static final String ENENT_51 = "zxr_Finance_prePaid_entry";
        /**
         * Covered by the comment above ENENT_51 as its second part: ENENT_51 marks entering the
         * prePaid section and this selected string marks choosing the edit icon.
         */
        public static final String ENENT_52 = "zxr_Finance_prePaid_selected";
        //4、点击“生成流水”按钮，生成流水
        public static final String ENENT_53 = "zxr_Finance_prePaid_confirm";
        //5、移除
        public static final String ENENT_54 = "zxr_Finance_prePaid_remove";
        //6、7、进入运费到付页面、选中编辑图标
        public static final String ENENT_55 = "zxr_Finance_freightCollect_entry";
        /**
         * Pairs with ENENT_55 under one comment, with entry for opening the freightCollect page
         * and selected for the edit icon.
         */
        public static final String ENENT_56 = "zxr_Finance_freightCollect_selected";
        //8、确定
        public static final String ENENT_57 = "zxr_Finance_freightCollect_confirm";
        //9、移除运费到付
        public static final String ENENT_58 = "zxr_Finance_freightCollect_remove";
        //10、11、入账
        public static final String ENENT_59 = "zxr_Finance_receipt_entry";
        /**
         * Pairs with ENENT_59 under one comment; selected marks the second of the two steps in the
         * receipt section.
         */
        public static final String ENENT_60 = "zxr_Finance_receipt_selected";
        //12、 货款入账确定
        public static final String ENENT_61 = "zxr_Finance_receipt_confirm";
        //13、移除货款入账
        public static final String ENENT_62 = "zxr_Finance_receipt_remove";
        //14、15、 月结
        public static final String ENENT_63 = "zxr_Finance_monthlySettlement_entry";
        /**
         * Pairs with ENENT_63 under one comment for the monthlySettlement section, marking the
         * selection step after entry.
         */
        public static final String ENENT_64 = "zxr_Finance_monthlySettlement_selected";
        //16、确定
        public static final String ENENT_65 = "zxr_Finance_monthlySettlement_confirm";
        //17、移除月结
        public static final String ENENT_66 = "zxr_Finance_monthlySettlement_removed";
        //18、11、入账
        public static final String ENENT_67 = "zxr_Finance_advanced_entry";
        /**
         * Pairs with ENENT_67 under one comment for the advanced section, again entry followed by
         * selected.
         */
        public static final String ENENT_68 = "zxr_Finance_advanced_selected";
        //20、确定
        public static final String ENENT_69 = "zxr_Finance_advanced_confirm";
        //21、 移除
        public static final String ENENT_70 = "zxr_Finance_advanced_remove";
        //22、23进入运费调差
        public static final String ENENT_71 = "zxr_Finance_transferFee_entry";
        /**
         * Pairs with ENENT_71 under one comment for the transferFee section; the confirm and
         * remove events follow it with their own comments.
         */
        public static final String ENENT_72 = "zxr_Finance_transferFee_selected";
        //24、确定
        public static final String ENENT_73 = "zxr_Finance_transferFee_confirm";
        //25、 移除
        public static final String ENENT_74 = "zxr_Finance_transferFee_remove";
        //26、进入手记首页面
        public static final String ENENT_75 = "zxr_Finance_handlyRecord_entry";
        //27、 点击收入，弹出收入界面
        public static final String ENENT_76 = "zxr_Finance_handlyRecord_income";
        //28、点击支出，弹出支出界面
        public static final String ENENT_77 = "zxr_Finance_handlyRecord_expenditure";
        //29、点击记录成功，编辑完成进入首页
        public static final String ENENT_78 = "zxr_Finance_handlyRecord_save";

        //30、32、审核
        public static final String ENENT_79 = "zxr_Finance_Verification_entry";
        /**
         * Shares the comment above ENENT_79 with it. It is the advance action in the
         * Finance_Verification section, and ENENT_81 holds the verification action.
         */
        public static final String ENENT_80 = "zxr_Finance_Verification_advance";
        //31、进入审核
        public static final String ENENT_81 = "zxr_Finance_Verification_verification";

        //审核记录
        public static final String ENENT_82 = "zxr_Finance_Verification_verificationRecord";
        //33、34、账单统计-发货地切换
        public static final String ENENT_83 = "zxr_Finance_BillingStatistics_entry";
        /**
         * Its action matches ENENT_26's byBillingSite, but it sits in the
         * Finance_BillingStatistics section rather than AcBill_dimension, so the two are separate
         * events.
         */
        public static final String ENENT_84 = "zxr_Finance_BillingStatistics_byBillingSite";
        //35、36、收款地切换
        public static final String ENENT_85 = "zxr_Finance_BillingStatistics_byReceivablesSite";
        //37、进入日报
        public static final String ENENT_86 = "zxr_Finance_DailyReport_entry";
        //38、进入资金管理
        public static final String ENENT_87 = "zxr_Finance_Management_entry";
        //39、进入资金管理设置
        public static final String ENENT_88 = "zxr_Finance_Management_setting";

        //40、进入货款收支页面
        public static final String ENENT_89 = "zxr_GoodsPayment_GoodsPayment_entry";
        //41、进入货款收支-收款界面
        public static final String ENENT_90 = "zxr_GoodsPayment_GoodsPayment_receive";
        //42、43、域选中图标状态下、列表批量选中单据
        public static final String ENENT_91 = "zxr_GoodsPayment_receivePayment_selected";
        //44、确定按钮，进入首页
        public static final String ENENT_92 = "zxr_GoodsPayment_receivePayment_confirm";
        //45、移除收款
        public static final String ENENT_93 = "zxr_GoodsPayment_receivePayment_remove";
        //46、进入货款收支-付款界面
        public static final String ENENT_94 = "zxr_GoodsPayment_GoodsPayment_pay";
        //47、选中编辑图标、48选中单据
        public static final String ENENT_95 = "zxr_GoodsPayment_payPayment_selected";
        //49、确定
        public static final String ENENT_96 = "zxr_GoodsPayment_payPayment_confirm";
        //50、移除付款
        public static final String ENENT_97 = "zxr_GoodsPayment_payPayment_remove";
        //51、增减手续费（板块内调整金额，移除按钮际是wufunction）
        public static final String ENENT_98 = "zxr_GoodsPayment_payPayment_poundage";
        //52、进入首页
        public static final String ENENT_99 = "zxr_GoodsPayment_total_entry";
        //53、点击导出按钮
        public static final String ENENT_100 = "zxr_GoodsPayment_total_export";
        //54、点击打印按钮
        public static final String ENENT_101 = "zxr_GoodsPayment_total_print";

        //1、点击待支付界面，顶部回单管理图标
        public static final String ENENT_102 = "zxr_ReceiptMgt_receiptMgt_entry";
        //2、点击“未发回木单”按钮
        public static final String ENENT_103 = "zxr_ReceiptMgt_notBack_entry";
        //3、点击“发回原单”按钮
        public static final String ENENT_104 = "zxr_ReceiptMgt_notBack_back";
        //4、点击“返回原单”按钮
        public static final String ENENT_105 = "zxr_ReceiptMgt_back_cancel";
        //5、已发回原单按钮
        public static final String ENENT_106 = "zxr_ReceiptMgt_back_entry";
        //6、未结算按钮按钮
        public static final String ENENT_107 = "zxr_ReceiptMgt_notSettlement_entry";
        //7、点击“确认结算”按钮
        public static final String ENENT_108 = "zxr_ReceiptMgt_notSettlement_settle";
        //8、点击导出到本地
        public static final String ENENT_109 = "zxr_ReceiptMgt_settlement_export";
        //9、点击已结算按钮
        public static final String ENENT_110 = "zxr_ReceiptMgt_settlement_entry";
        //10、跳转到回单信息页面
        public static final String ENENT_111 = "zxr_ReceiptMgt_receiptInfo_entry";
        //11、点击“保存”按钮
        public static final String ENENT_112 = "zxr_ReceiptMgt_receiptInfo_save";
        //12、点击“ 拍照 ”按钮
        public static final String ENENT_113 = "zxr_ReceiptMgt_receiptInfo_takePhoto";

        //一对一聊天挑战按钮
        public static final String ENENT_114 = "zxr_chatRoom_singleChat_entry";

        //1、进入日报列表详情
        public static final String ENENT_115 = "zxr_Finance_DailyReport_listDetail";
        //2、进入日报详情，点击打印按钮
        public static final String ENENT_116 = "zxr_Finance_DailyReport_print";
        //3、进入日报详情，点击导出按钮
        public static final String ENENT_117 = "zxr_Finance_DailyReport_export";

        //1、点击进入手记界面
        public static final String ENENT_118 = "zxr_Finance_handlyRecord_entry";
        //2、点击进入历史记录界面
        public static final String ENENT_119 = "zxr_Finance_handlyRecord_history";
        //3、填写完信息点击保存
        public static final String ENENT_120 = "zxr_Finance_handlyRecord_save";
        //4、点击继续记账按钮
        public static final String ENENT_121 = "zxr_Finance_handlyRecord_continue";
        //5、点击修改按钮
        public static final String ENENT_122 = "zxr_HandlyRecord_history_modify";
        //6、点击删除按钮
        public static final String ENENT_123 = "zxr_HandlyRecord_history_delete";
        //7、点击流水
        public static final String ENENT_124 = "zxr_Finance_flow_entry";
        //统计信息
        public static final String ENENT_125 = "zxr_Finance_expert_entry";
        //货款收款
        public static final String ENENT_126 = "zxr_Finance_receivePayment_entry";
        //货款付款
        public static final String ENENT_127 = "zxr_Finance_goodsPayment_entry";
        //资金统计
        public static final String ENENT_128 = "zxr_Finance_paymentStatistics_entry";

        //目标客户列表界面
        public static final String ENENT_129 = "zxr_CustomerList_customerList_entry";
        //右上角管理
        public static final String ENENT_130 = "zxr_CustomerList_management_click";
        //新增客户
        public static final String ENENT_131 = "zxr_CustomerList_management_addCustomer";
        //分类
        public static final String ENENT_132 = "zxr_CustomerList_management_classification";
        //群发消息
        public static final String ENENT_133 = "zxr_CustomerList_management_sendGroupMsg";
        //保存按钮
        public static final String ENENT_134 = "zxr_Management_addCustomer_save";
        //财务对账
        public static final String ENENT_135 = "zxr_CustomerDetail_reconcile_entry";
        //统计分析
        public static final String ENENT_136 = "zxr_CustomerDetail_statistics_entry";
        //分析结果
        public static final String ENENT_137 = "zxr_CustomerDetail_analysize_entry";
        //客户合并保存按钮
        public static final String ENENT_138 = "zxr_Customer_merge_entry";
        //群发消息
        public static final String ENENT_139 = "zxr_GroupMsg_snedMsg_entry";
        //指定客户
        public static final String ENENT_140 = "zxr_GroupMsg_pointedCustomer_add";
        //选择客户确定按钮
        public static final String ENENT_141 = "zxr_GroupMsg_selectCustomer_confirm";
        //购买短信按钮
        public static final String ENENT_142 = "zxr_GroupMsg_shopBuy_entry";
        //群发记录
        public static final String ENENT_143 = "zxr_GroupMsg_sendRecord_entry";
        //关闭当前页面
        public static final String ENENT_144 = "zxr_GroupMsg_sendRecord_close";
        //群发消息
        public static final String ENENT_145 = "zxr_CustomerList_sendMsg_entry";
        //购买短信按钮
        public static final String ENENT_146 = "zxr_CustomerList_shopBuy_entry";
        //群发记录
        public static final String ENENT_147 = "zxr_CustomerList_sendRecord_entry";
        //对账
        public static final String ENENT_148 = "zxr_Reconcile_reconcile_entry";
        //客户详情
        public static final String ENENT_149 = "zxr_Reconcile_customerDetail_entry";
        //电话按钮
        public static final String ENENT_150 = "zxr_CustomerDetail_dialer_click";
        //消息按钮
        public static final String ENENT_151 = "zxr_CustomerDetail_msg_entry";
        //打印按钮
        public static final String ENENT_152 = "zxr_Reconcile_reconcile_print";
        //导出按钮
        public static final String ENENT_153 = "zxr_Reconcile_reconcile_export";
        //在线帮助
        public static final String ENENT_154 = "zxr_SuspendBtn_online_click";
        //消息删除
        public static final String ENENT_155 = "zxr_SuspendBtn_chat_delete";
        //客户详情
        public static final String ENENT_156 = "zxr_CustomerList_vip_detail";
        //对账
        public static final String ENENT_157 = "zxr_CustomerList_vip_reconcile";
        //消息发送
        public static final String ENENT_158 = "zxr_CustomerList_vip_msg";
        //新增
        public static final String ENENT_159 = "zxr_CustomerList_new_entry";
        //流失
        public static final String ENENT_160 = "zxr_CustomerList_lost_entry";
        //财务统计
        public static final String ENENT_161 = "zxr_Main_finance_entry";
        //资源统计
        public static final String ENENT_162 = "zxr_Main_resource_entry";
        //搜索
        public static final String ENENT_163 = "zxr_Main_search_entry";
        //分享
        public static final String ENENT_164 = "zxr_Main_share_entry";
        //来访统计
        public static final String ENENT_165 = "zxr_Main_visitor_entry";
        //客户管理
        public static final String ENENT_166 = "zxr_Circle_customer_management";
        //企业合作入口按钮
        public static final String ENENT_167 = "zxr_Circle_coorperation_entry";
        //合作方详情按钮
        public static final String ENENT_168 = "zxr_Circle_coorperation_detail";
        //统计分析
        public static final String ENENT_169 = "zxr_Circle_coorperation_statistics";
        //对账按钮
        public static final String ENENT_170 = "zxr_Circle_coorperation_reconcile";
        //添加合作方-保存
        public static final String ENENT_171 = "zxr_Circle_coorperation_addCoorperation";
        /**
         * Named EVENT rather than ENENT. Its string has no zxr_ prefix and no screen, section or
         * action parts, so it stands outside the pattern the other constants follow.
         */
        public static final String EVENT_172 = "chengpei";
    }


    /**
     * 会员控制字段
     */
    public enum Usertype {
        //全部用户:0
        ALL("all", "0"),
        //注册用户:1
        REG("reg", "1"),
        //认证用户:2
        AUTH("auth", "2"),
        //会员用户:3
        MEMBER("member", "3");

        /**
         * Numeric tier code kept as text, from "0" for ALL to "3" for MEMBER; ZxrUmengEventManager
         * puts it into the attribute map as the value.
         */
        private String value;
        /**
         * Lowercase tier label such as "reg"; ZxrUmengEventManager uses it as the attribute map
         * key.
         */
        private String name;

        /**
         * Takes the label first and the code second, as in ALL("all", "0"), even though the fields
         * are assigned in the opposite order. Swapping the arguments in a constant would swap key
         * and value in the reported map.
         */
        Usertype(String name, String value) {
            this.value = value;
            this.name = name;
        }

        /**
         * Returns the label. The four labels are all distinct, so when ZxrUmengEventManager adds
         * several tiers to one map, none overwrites another.
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the code text; paired with getName it gives map entries such as member mapped to
         * "3".
         */
        public String getValue() {
            return value;
        }
    }
}
