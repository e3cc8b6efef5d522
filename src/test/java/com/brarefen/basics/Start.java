/*
 * Runs the VIP screen against a local backend and prints its title, its status and each card's
 * texts; it asserts nothing.
 */
package com.brarefen.basics;

import android.view.ViewGroup;
import android.widget.TextView;

import com.brarefen.basics.pay.activity.VipActivity;
import com.brarefen.modulenet.NetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0, "com.brarefen.basics");
        // Port 0 lets the system choose a free port; BASE_URL must name that port before the
        // screen sends its first request.
        NetRequest.BASE_URL = "http://localhost:" + backend.port() + "/";
        VipActivity screen = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Polls up to 400 times 25 ms apart, about 10 s, until the last card's price appears,
        // idling the main looper each round so delivered replies run.
        for (int i = 0; i < 400 && ((TextView) screen.findViewById(R.id.tvYongjiuPrice)).length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        for (int id : new int[]{R.id.tvHeadTitle, R.id.tvVipStatus}) {
            System.out.println(((TextView) screen.findViewById(id)).getText());
        }
        for (int id : new int[]{R.id.clMonth, R.id.clJidu, R.id.clYear, R.id.clYongjiu}) {
            ViewGroup card = screen.findViewById(id);
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < card.getChildCount(); i++) {
                line.append(((TextView) card.getChildAt(i)).getText()).append("  ");
            }
            System.out.println(line);
        }
        backend.stop();
    }
}
