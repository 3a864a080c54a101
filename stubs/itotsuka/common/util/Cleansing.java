package itotsuka.common.util;

import java.text.Normalizer;

/**
 * Stand-in for the maker's own text library, which is not served: only the member that
 * CommonUtil calls. Mode "F" widens half-width ASCII and half-width katakana to full-width,
 * joining a following ﾞ or ﾟ into the voiced letter; flag true also turns hiragana into katakana.
 */
public class Cleansing {

	public String cleansing(String input, String mode, boolean flag) {
		boolean l_full = "F".equals(mode);
		StringBuilder l_out = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (l_full && c == ' ') {
				c = '　';
			} else if (l_full && c >= '!' && c <= '~') {
				c += 0xFEE0;
			} else if (l_full && c >= '｡' && c <= 'ﾟ') {
				// NFKC widens the letter and joins it with a following ﾞ or ﾟ into one letter
				String l_kana = Normalizer.normalize(input.substring(i, Math.min(i + 2, input.length())), Normalizer.Form.NFKC);
				if (l_kana.length() == 1) {
					i++;
				}
				c = l_kana.charAt(0);
			}
			if (flag && c >= 'ぁ' && c <= 'ゖ') {
				c += 0x60;
			}
			l_out.append(c);
		}
		return l_out.toString();
	}
}
