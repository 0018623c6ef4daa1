/*
 * Builds two ad unit id strings by joining the cap prefix to a decoded suffix, and provides a pair
 * of character-shift codecs. encrypt adds 2 to every char and decrypt subtracts 2, so
 * decrypt(encrypt(s)) returns s.
 */
package com.lorvono.phoneboost.utils;

public class AESHelper {
    private static final String ALGORITHM = "AES";
    private static final String HEX = "0123456789ABCDEF";
    public static final String KEY = "AES";
    public static final String bn = "3392907780102637/7159040501";
    public static final String cap = "ca-app-pub-";
    public static final String fu = "55;4;299:23248591494::62;26";
    public static final String na="55;4;299:232485916427796328";

    /**
     * AdsUltil passes this string to its interstitial as the ad unit id.
     */
    public static  String getFu(){
        return AESHelper.cap + AESHelper.decrypt(fu);
    }
    public static  String getNative(){
        return AESHelper.cap + AESHelper.decrypt(na);
    }
    /**
     * Shifts by key's length, 2: "ab" gives "cd". Casting to char wraps the arithmetic, so decrypt
     * still returns the input for every char.
     */
    public static String encrypt(String cleartext) {
        String key="*$";
        int key_int=key.length();
        int first_part_length=cleartext.length()+key.length();
        StringBuffer newCleardxStr=new StringBuffer("");
        char[] chars=cleartext.toCharArray();
        for (char mchar:chars) {
           newCleardxStr.append((char) (mchar+ key_int));
        }
        return  newCleardxStr.toString();
    }

    /**
     * Empty input gives an empty result.
     */
    public static String decrypt(String cleartext) {
        StringBuffer newCleardxStr=new StringBuffer("");
        char[] chars=cleartext.toCharArray();
        for (char mchar:chars) {
            newCleardxStr.append((char) (mchar-2));
        }
        return  newCleardxStr.toString();
    }
}
