package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.ui.SupportedCreditsActivity;
import com.baidu.android.pay.view.RemoteImageView;
import com.elnovex.u3dpackage.Flow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The grid of banks from the gateway's bank list, two a row, each with its logo. */
@RunWith(RobolectricTestRunner.class)
public class SupportedCreditsTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Test
    public void banksAreShownWithTheirLogos() throws Exception {
        SupportedCreditsActivity screen = Robolectric.buildActivity(SupportedCreditsActivity.class).setup().get();
        LinearLayout grid = (LinearLayout) screen.findViewById(Res.id(screen, "grid_credits"));
        // The grid is filled after the bank list arrives, so the test waits rather than reading it
        // at once.
        Flow.until(() -> grid.getChildCount() == 4); // two rows, each with its line under it
        // The empty view is hidden once any bank is shown.
        assertEquals(View.GONE, screen.findViewById(Res.id(screen, "empty_view")).getVisibility());
        View row = grid.getChildAt(0);
        // Banks fill a row left then right, in the order of the list.
        assertEquals("工商银行", ((TextView) row.findViewById(Res.id(screen, "left_text"))).getText().toString());
        assertEquals("建设银行", ((TextView) row.findViewById(Res.id(screen, "right_text"))).getText().toString());
        RemoteImageView logo = (RemoteImageView) row.findViewById(Res.id(screen, "left_icon"));
        // Logos load after the text, so the test waits for the drawable.
        Flow.until(() -> logo.getDrawable() != null);
    }
}
