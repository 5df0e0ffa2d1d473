/*
 * Turns a port number into the "high,low" text used in the PORT command, by way of a 16-digit
 * binary string.
 */
package com.sytario.jftp12;

public class Converter {

	/**
	 * Adds each digit times its power of two, most significant first, e.g. "101" gives 4 + 0 + 1 =
	 * 5.
	 */
	public static int binaryToDecimal(String binary) {

		int decimal = 0;
		for (int i = 0; i < binary.length(); i++) {
			decimal += Integer.parseInt(binary.substring(i, i + 1))
					* java.lang.Math.pow(2, (binary.length() - i) - 1);

		}

		return decimal;
	}

	// Formats a port number as "high,low" bytes for the PORT command.
	public static String intToDecimalString(int number) {
		String binaryNumber = Integer.toBinaryString(number);

		String leftDecimal = "";
		String rightDecimal = "";
		String fullDecimal = "";

		// Pads to 16 digits, e.g. 5001 becomes 0001001110001001, split into 00010011 = 19 and
		// 10001001 = 137, giving "19,137".
		while (binaryNumber.length() != 16) {
			binaryNumber = "0" + binaryNumber;
		}

		rightDecimal = binaryNumber.substring(8, binaryNumber.length());
		leftDecimal = binaryNumber.substring(0, 8);

		fullDecimal = "" + binaryToDecimal(leftDecimal) + "," + binaryToDecimal(rightDecimal);

		return fullDecimal;
	}
}
