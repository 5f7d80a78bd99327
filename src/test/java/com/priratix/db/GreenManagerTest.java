/*
 * Calls the coupon id generator twice with the same argument and requires the two ids to differ.
 */
package com.priratix.db;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppTest;

/** Coupons released on this terminal. */
@RunWith(RobolectricTestRunner.class)
public class GreenManagerTest extends AppTest {

    @Test
    public void couponsOfTwoOrdersInTheSameMinuteGetTheirOwnIds() throws Exception {
        String first = GreenManager.genCouponId(1);
        // The 5 ms gap almost always leaves both calls in the same minute, which is the case under
        // test.
        Thread.sleep(5);
        assertNotEquals(first, GreenManager.genCouponId(1));
    }
}
