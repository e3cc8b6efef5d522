/*
 * Wraps the layout's WebView; bind looks it up by id under the given root, so the field is null
 * when that layout lacks the view.
 */
package com.brarefen.basics.databinding;

import android.view.View;
import android.webkit.WebView;

import com.brarefen.basics.R;

public final class ActivityPayNoticeBinding {

    public final WebView wvContent;

    private ActivityPayNoticeBinding(View root) {
        wvContent = root.findViewById(R.id.wvContent);
    }

    public static ActivityPayNoticeBinding bind(View root) {
        return new ActivityPayNoticeBinding(root);
    }
}
