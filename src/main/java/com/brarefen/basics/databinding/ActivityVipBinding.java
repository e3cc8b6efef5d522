/*
 * Typed access to the VIP screen's views: bind runs findViewById once per field under the given
 * root and keeps each result in a final field, so a view absent from the inflated layout leaves
 * its field null. BaseActivity finds the static bind(View) by reflection and passes it the content
 * frame, so that method's name and its single View parameter must stay as they are.
 */
package com.brarefen.basics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarefen.basics.R;

public final class ActivityVipBinding {

    public final ImageView ivBack;
    public final TextView tvHeadTitle;
    public final TextView tvVipStatus;
    /**
     * Each of the four cards is a LinearLayout with TextViews for its price and original price;
     * Start reads every child of a card as a TextView.
     */
    public final LinearLayout clMonth;
    public final TextView tvMonthPrice;
    public final TextView tvMonthOriginal;
    public final LinearLayout clJidu;
    public final TextView tvJiduPrice;
    public final TextView tvJiduOriginal;
    public final LinearLayout clYear;
    public final TextView tvYearPrice;
    public final TextView tvYearOriginal;
    public final LinearLayout clYongjiu;
    public final TextView tvYongjiuPrice;
    public final TextView tvYongjiuOriginal;
    /**
     * The two pay buttons, and the link that the tests click to open the notice screen.
     */
    public final TextView tvAliPay;
    public final TextView tvWxPay;
    public final TextView tvPayDetail;

    private ActivityVipBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        tvHeadTitle = root.findViewById(R.id.tvHeadTitle);
        tvVipStatus = root.findViewById(R.id.tvVipStatus);
        clMonth = root.findViewById(R.id.clMonth);
        tvMonthPrice = root.findViewById(R.id.tvMonthPrice);
        tvMonthOriginal = root.findViewById(R.id.tvMonthOriginal);
        clJidu = root.findViewById(R.id.clJidu);
        tvJiduPrice = root.findViewById(R.id.tvJiduPrice);
        tvJiduOriginal = root.findViewById(R.id.tvJiduOriginal);
        clYear = root.findViewById(R.id.clYear);
        tvYearPrice = root.findViewById(R.id.tvYearPrice);
        tvYearOriginal = root.findViewById(R.id.tvYearOriginal);
        clYongjiu = root.findViewById(R.id.clYongjiu);
        tvYongjiuPrice = root.findViewById(R.id.tvYongjiuPrice);
        tvYongjiuOriginal = root.findViewById(R.id.tvYongjiuOriginal);
        tvAliPay = root.findViewById(R.id.tvAliPay);
        tvWxPay = root.findViewById(R.id.tvWxPay);
        tvPayDetail = root.findViewById(R.id.tvPayDetail);
    }

    public static ActivityVipBinding bind(View root) {
        return new ActivityVipBinding(root);
    }
}
