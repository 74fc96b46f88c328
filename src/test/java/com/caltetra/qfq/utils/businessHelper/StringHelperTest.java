package com.caltetra.qfq.utils.businessHelper;

import static org.junit.Assert.assertEquals;

import com.caltetra.qfq.model.ResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Test
    public void showErrFallsBackToTheNetworkMessageOnlyWhenTheServerGaveNone() {
        ResponseModel model = new ResponseModel();
        model.setShow_err("验证码错误");
        assertEquals("验证码错误", StringHelper.getShowErr(model));
        assertEquals("验证码错误", StringHelper.checkShowErr(model).getShow_err());

        assertEquals("网络不稳定，请稍后再试...", StringHelper.getShowErr(null));
        assertEquals("网络不稳定，请稍后再试...", StringHelper.checkShowErr(new ResponseModel()).getShow_err());
    }
}
