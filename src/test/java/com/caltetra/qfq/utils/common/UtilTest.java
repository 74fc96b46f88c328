package com.caltetra.qfq.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void passwordMustBe6To16LettersAndDigitsWithBoth() {
        assertTrue(Util.isRightPwd("abc123"));
        assertTrue(Util.isRightPwd("Abcdef1234567890"));
        assertFalse(Util.isRightPwd("123456"));
        assertFalse(Util.isRightPwd("abcdef"));
        assertFalse(Util.isRightPwd("ab12"));
        assertFalse(Util.isRightPwd("Abcdef12345678901"));
        assertFalse(Util.isRightPwd("abc 123"));
    }

    @Test
    public void phoneNumbersAreElevenDigitMobilesAndContactNumbersAreCleaned() {
        assertTrue(Util.isMobileNO("13812345678"));
        assertFalse(Util.isMobileNO("12812345678"));
        assertFalse(Util.isMobileNO("1381234567"));
        assertFalse(Util.isMobileNO("138123456789"));
        assertTrue(Util.isFixedPhone("01012345678"));
        assertEquals("138****5678", Util.replaceString("13812345678", "*", 3, 4));

        assertEquals("13812345678", CellphoneUtil.replaceSpacialChar("+86 138-1234 5678"));
        assertEquals("13812345678", CellphoneUtil.replaceSpacialChar("(138) 1234-5678"));
        assertTrue(CellphoneUtil.isChinaPhoneLegal(CellphoneUtil.replaceSpacialChar("138 1234 5678")));
        assertFalse(CellphoneUtil.isChinaPhoneLegal("010-12345678"));
    }

    @Test
    public void idNumbersAreCheckedForFormatDateAndCheckDigit() {
        assertTrue(Util.isIdno("11010519491231002X"));
        assertTrue(Util.isIdno("110105491231002"));
        assertFalse(Util.isIdno("11010519491231002"));

        assertTrue(Util.checkIdno("11010519491231002X"));
        assertTrue(Util.checkIdno("11010519491231002x"));
        assertFalse(Util.checkIdno("110105194912310021"));  // 校验码错误
        assertFalse(Util.checkIdno("110105194913310028"));  // 13 月
        assertEquals("1101051949*****02X", Util.replaceString("11010519491231002X", 10, 5, '*'));
    }

    @Test
    public void moneyIsRoundedHalfUp() {
        assertEquals("50.00", Util.retain2Decimals(50));
        assertEquals("938.49", Util.retain2Decimals(Double.parseDouble("888.49") + Double.parseDouble("50.00")));
        assertEquals("0.13", Util.retain2Decimals(0.125));
        assertEquals("6650", Util.retainNDecimals(7000 * (1 - 2f / 100 - 3f / 100), "0"));
        assertEquals(6651f, Float.parseFloat(Util.retainNDecimals(6650.5f, "0")), 0f);

        assertEquals("1411.76", DecimalCalculate.two(DecimalCalculate.div(1200, 1 - 15f / 100f)));
        assertEquals("33.75", DecimalCalculate.two(10.5 + 20 + 3.25));
        assertEquals(0.3, DecimalCalculate.mul(0.1, 3), 0);
        assertEquals("800.00", DecimalCalculate.two(DecimalCalculate.mul(8000, 0.1)));
    }

    @Test
    public void hostSwitcherAcceptsHostNamesAndLoopbackWithPort() {
        assertTrue(Util.isHost("127.0.0.1:8080"));
        assertTrue(Util.isHost("cgtest4_mapi.lendapi.example"));
        assertFalse(Util.isHost("http://127.0.0.1:8080"));
        assertFalse(Util.isHost(""));
    }
}
