/*
 * Plain JVM checks of AppUtils helpers: mapping a server name to an ActionType, digit conversion
 * both ways, discount arithmetic and flag parsing.
 */
package com.evlerix.imi24.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppUtilsPlainTest {

    @Test
    public void actionTypeFromServerName() {
        assertEquals(AppUtils.ActionType.Blog, AppUtils.ActionType.WebView.setStrType("blog"));
        // A name with no matching type falls back to WebView.
        assertEquals(AppUtils.ActionType.WebView, AppUtils.ActionType.WebView.setStrType("unknown"));
    }

    @Test
    public void digitsAndNumbers() {
        // Persian and Arabic-Indic digits mixed in one string both map to ASCII digits.
        assertEquals("0912", AppUtils.toEnglishDigits("۰۹١٢"));
        // With "fa" the ASCII digits become Persian ones and the text around them stays.
        assertEquals("۱۰ min", AppUtils.toEnglishDigitsWithText("10 min", "fa"));
        // 15 percent off 1000 is 1000 - 150 = 850.
        assertEquals(850.0, AppUtils.discountPrice(15, 1000), 0.001);
        assertTrue(AppUtils.toBoolean("1"));
    }
}
