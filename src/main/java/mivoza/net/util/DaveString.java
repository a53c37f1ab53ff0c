/*
 * Static text helpers for robot names of the form "Class (n)", two-decimal number formatting and
 * underlining text.
 */
package mivoza.net.util;

import java.text.NumberFormat;

public class DaveString {
	
	public static String getRobotClass(String name){
		if(name.lastIndexOf(" (")>1){
			return name.substring(0, name.lastIndexOf(" ("));
		}
		return name;
	}
	
	public static int getRobotNumber(String name){
		// The number is the text between the last " (" and the final character, so "Walls (2)"
		// gives 2; other names count as 1.
		if(name.lastIndexOf(" (")>1){
			return Integer.parseInt(name.substring(name.lastIndexOf(" (")+2, name.length()-1));
		}
		return 1;
	}
	
	public static String formatDouble(double d){
		NumberFormat df = NumberFormat.getInstance();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return df.format(d);
	}
	
	public static String underline(String s){
		String underline = "-";
		while(underline.length()<s.length()){
			underline += "=-";
		}
		return s + "\n" + underline;
	}

}
