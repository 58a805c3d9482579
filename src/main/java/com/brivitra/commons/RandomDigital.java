/*
 * Builds random strings from fixed alphabets using one shared SecureRandom, and formats merchant
 * ids to a fixed six-digit width.
 */
package com.brivitra.commons;

import java.security.SecureRandom;

/**
 * 随机串生成
 */
public class RandomDigital {

    private static final String DIGITS = "0123456789";
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * One instance serves every call and thread.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 数字与大小写字母 */
    public static String randomNumberAll(int length) {
        return random(DIGITS + LOWER + UPPER, length);
    }

    /** 数字与小写字母 */
    public static String randomNumber(int length) {
        return random(DIGITS + LOWER, length);
    }

    /** 纯数字 */
    public static String randomOnlyNumber(int length) {
        return random(DIGITS, length);
    }

    /** 商户id部分: 不足6位左补0 */
    public static String getMerchantRandomNum(Long merchantId) {
        // For example, 42 becomes 000042; ids of seven or more digits are kept whole, not cut.
        return String.format("%06d", merchantId);
    }

    /**
     * Each of the length characters is drawn uniformly from the given alphabet; a length of 0
     * gives an empty string.
     */
    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
