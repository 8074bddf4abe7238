/*
 * Queries the current user's verification data through LogisticsCompanyService.queryVerifyDatum
 * and judges whether certification is complete. shopCertificate runs the call with no progress
 * indicator but with error toasts, delivering the VerifyDatum to the caller's callback. The caller
 * can then pass that result to isCertificateFinish.
 */
package com.drarilin.androidapp.utils;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.VerifyDatum;
import com.branedor.xline.service.LogisticsCompanyService;

public class ShopCertificateUtil {

    public static void shopCertificate(RpcActivity rpcActivity, UICallBack<VerifyDatum> callBack) {
        // A null activity sends nothing, and the callback never fires.
        if (rpcActivity != null) {
            rpcActivity.getRpcTaskManager().enableProgress(false).enableErrToast(true)
                    .addOperation(new RpcInvokeOperation<VerifyDatum>().setService(LogisticsCompanyService.class)
                            .setMethod("queryVerifyDatum").setParams(UserCache.getUserId())
                            .setCallback(callBack))
                    .execute();
        }

    }

    public static boolean isCertificateFinish(final VerifyDatum verifyDatum) {
        boolean isFinish = false;
        if (verifyDatum != null) {
            LogisticsCompany company = verifyDatum.getLogisticsCompany();
            // Complete only when a company exists and is not marked as test; a null datum, a null
            // company or isTest true each give false.
            if (company != null && !company.getIsTest()) {
                isFinish = true;
            }
        }
        return isFinish;
    }
}
