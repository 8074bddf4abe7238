/*
 * Binds the company header: avatar, role, company and person names, star rating, insure count,
 * browse count and collect action. The constructor chosen decides which of the insure, browse and
 * collect views start visible. Later setter calls can change that, because setInsureCount,
 * setCollectListener and setCollectText set visibility themselves.
 */
package com.branedor.app.bluepage;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.R;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.ImageUtils;

public class CompanyInfoPanel extends ViewGroupProxy {

    private final ImageView imgHead = (ImageView) findViewById(R.id.imgHead);

    private final TextView tvRole = (TextView) findViewById(R.id.tvRole);

    private final TextView tvCompany = (TextView) findViewById(R.id.tvCompany);

    private final TextView tvName = (TextView) findViewById(R.id.tvName);

    // 服务星级评价
    private final RatingBar rbEvaluateScore = (RatingBar) findViewById(R.id.rbEvaluateScore);

    // 参保件数
    private final TextView tvInsure = (TextView) findViewById(R.id.tvInsure);

    // 总浏览
    private final TextView tvAllBrowser = (TextView) findViewById(R.id.tvAllBrowser);
    
    private final TextView tvCollectAct = (TextView) findViewById(R.id.tvCollectAct);

    private final DisplayImageOptions options = ImageUtils.getImageOption(20,
            R.drawable.zxr_default_head);

    /**
     * Only hides the collect action, as INVISIBLE so its space stays reserved.
     */
    public CompanyInfoPanel(View view) {
        super(view);
        this.tvCollectAct.setVisibility(View.INVISIBLE);
    }

    /**
     * Expanded mode shows the browse count, hides the insure count and shows the collect action
     * only when showCollect is true. Otherwise all three are GONE.
     */
    public CompanyInfoPanel(View view, boolean isExpand, boolean showCollect) {
        super(view);
        if (isExpand) {
            this.tvInsure.setVisibility(View.GONE);
            this.tvCollectAct.setVisibility(View.GONE);
            this.tvAllBrowser.setVisibility(View.VISIBLE);
            if (showCollect) {
                this.tvCollectAct.setVisibility(View.VISIBLE);
            } else {
            	this.tvCollectAct.setVisibility(View.GONE);
            }
        } else {
            this.tvInsure.setVisibility(View.GONE);
            this.tvAllBrowser.setVisibility(View.GONE);
            this.tvCollectAct.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL keeps whatever image the view already shows.
     */
    public void setHeadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, this.imgHead, options);
    }

    /**
     * Only null hides the role; an empty string leaves it visible with no text.
     */
    public void setRoleText(CharSequence text) {
        this.tvRole.setText(text);
        this.tvRole.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setCompanyName(CharSequence companyName) {
        this.tvCompany.setText(companyName);
    }

    public void setPersonName(CharSequence name) {
        this.tvName.setText(name);
    }

    /**
     * Null keeps the space but hides the view, with a gray icon and "0次" preset. A count of 7
     * shows the other icon and "7次".
     */
    public void setInsureCount(Long count) {
        if (count == null) {
            this.tvInsure.setVisibility(View.INVISIBLE);
            this.tvInsure.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zxr_picc_gray_icon, 0,
                    0, 0);
            this.tvInsure.setText("0次");
        } else {
            this.tvInsure.setVisibility(View.VISIBLE);
            this.tvInsure.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banxian_icon, 0, 0, 0);
            this.tvInsure.setText(count + "次");
        }
    }

    public void setAllBrowseCount(CharSequence name) {
        this.tvAllBrowser.setText(name);
    }

    /**
     * The paint flags are ORed, so existing flags stay and the text gains an underline.
     */
    public void setAllBrowseCount(CharSequence name, OnClickListener onClickListener) {
        this.tvAllBrowser.setText(name);
        this.tvAllBrowser.setOnClickListener(onClickListener);
        // This setFlags call ORs the underline flag into the existing paint flags.
        this.tvAllBrowser.getPaint().setFlags(
                this.tvAllBrowser.getPaint().getFlags() | TextPaint.UNDERLINE_TEXT_FLAG); // 下划线
    }

    public void setCollectListener(CharSequence name, OnClickListener onClickListener) {
    	this.tvCollectAct.setVisibility(View.VISIBLE);
        this.tvCollectAct.setText(name);
        this.tvCollectAct.setOnClickListener(onClickListener);
    }

    /**
     * Null makes the view invisible but keeps its old text.
     */
    public void setCollectText(String name) {
        if (name == null) {
        	this.tvCollectAct.setVisibility(TextView.INVISIBLE);
        } else {
        	this.tvCollectAct.setVisibility(TextView.VISIBLE);
            this.tvCollectAct.setText(name);
        }
    }
    
    /**
     * A score of 70 gives 3.5 stars and 150 is capped at 5; a negative score hides the bar.
     */
    public void setEvaluation(int score) {
        if (score >= 0) {
            this.rbEvaluateScore.setVisibility(View.VISIBLE);
            float rating = score < 0 ? 0 : score > 100 ? 5.0f : score / 20f;
            this.rbEvaluateScore.setRating(rating);
        } else {
            this.rbEvaluateScore.setVisibility(View.GONE);
        }
    }
}
