package app.core;

public class RatioParser {

	/**		
	 * @param ratio		should be a value (e.g. 1.0) or a ratio (e.g. 4/3)
	 * @return			a ChannelPair value
	 */
	public static ChannelPair parse(String ratio) {
		int part1, part2;
		// A slash selects the two-integer form; anything else must parse as a double or throw
		// NumberFormatException.
		if (ratio.contains("/")) {
			part1 = StringUtils.parseLeadingInt(ratio, "/");
			part2 = StringUtils.parseIntField(ratio, "/");
			return new ChannelPair(part1, part2);
		}
		else return new ChannelPair(Double.parseDouble(ratio));						
	}

}
