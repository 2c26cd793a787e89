package com.apptracker.android.strings;

public abstract class StringDecoder {

    // XOR with 0x33 and 0x6c alternately, counting from the last character
    public static String decode(String input) {
        char[] output = new char[input.length()];
        for(int i = input.length() - 1; i >= 0; --i) {
            output[i] = (char)(input.charAt(i) ^ (((input.length() - 1 - i) % 2 == 0) ? '3' : 'l'));
        }
        return new String(output);
    }

}
