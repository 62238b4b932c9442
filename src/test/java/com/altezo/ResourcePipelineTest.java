package com.altezo;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void givenNumberResolvesToTheBuiltResource() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("pay_bg3", res.getResourceEntryName(R.drawable.pay_bg3));
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.pay_bg3);
        assertEquals(330, bitmap.getWidth());
    }
}
