/*
 * Maps short code strings to GeoPoint values through a static table that is built on the first
 * lookup and kept for the life of the class. findCountry calls loadCountries, which fills the map
 * through addCountry only if it is still empty, and then answers from the map. Any code with no
 * entry is answered with the entry for "GB" instead. A caller can tell a miss only by comparing
 * the returned point's label with the code it passed.
 */
package app.core;

import java.util.HashMap;

public class CountryCoordinates {
	/**
	 * Because it is static, every call and every caller shares this map. It starts empty, is
	 * filled once by loadCountries, and is never cleared or added to afterwards in this class, so
	 * the table stays fixed after the first lookup. Its keys are the label strings of the stored
	 * points.
	 */
	private static HashMap<String, GeoPoint> countries = new HashMap<>();

	/**
	 * Keys the map on the point's own label field, so the lookup code is whatever string the
	 * GeoPoint was built with. A second point whose label is already present replaces the earlier
	 * one through put rather than adding a second entry.
	 */
	private static void addCountry(GeoPoint value) {
		countries.put(value.label, value);
	}

	/**
	 * Returns the stored point for an exact, case-sensitive key match, or the GB point otherwise.
	 * Example: findCountry("DE") finds the key and returns the point built with 51 and 9.
	 * findCountry("de"), findCountry("") and findCountry(null) all miss, because keys compare with
	 * equals and no lowercase, empty or null label is ever added, so each returns the point built
	 * with 54 and -2.
	 */
	public static GeoPoint findCountry(String code) {
		// Runs on every lookup rather than once up front; after the first fill it costs only the
		// size check.
		loadCountries();

		// Every stored value is a new GeoPoint object, so get never yields null for a key that
		// containsKey has confirmed.
		if (countries.containsKey(code)) {
			return countries.get(code);
		}

		// This fallback is recursive: the second call loads nothing more, finds the GB key and
		// returns after one extra level. It relies on the GB entry staying in the table; without
		// it each call would call itself again until the stack overflows.
		return findCountry("GB");
	}

	// Fills the table on first use only.
	private static void loadCountries() {
		// An empty map is the only sign that loading has not run yet. addCountry is called only
		// below, so a non-empty map means this list has already been added.
		if (countries.size() > 0) {
			return;
		}

		// Entries are listed in alphabetical order of label. The order has no effect on lookups,
		// but it makes a repeated label easy to spot, since put would silently let the later line
		// win.
		addCountry(new GeoPoint("AD", 42.5000, 1.5000));
		addCountry(new GeoPoint("AE", 24, 54));
		addCountry(new GeoPoint("AF", 33, 65));
		addCountry(new GeoPoint("AG", 17.0500, -61.8000));
		addCountry(new GeoPoint("AI", 18.2500, -63.1667));
		addCountry(new GeoPoint("AL", 41, 20));
		addCountry(new GeoPoint("AM", 40, 45));
		addCountry(new GeoPoint("AN", 12.2500, -68.7500));
		addCountry(new GeoPoint("AO", -12.5000, 18.5000));
		// AP is built with the same two numbers as the CN entry further down. Each key still gets
		// its own GeoPoint object, so the two entries share no state.
		addCountry(new GeoPoint("AP", 35, 105));
		addCountry(new GeoPoint("AQ", -90, 0));
		addCountry(new GeoPoint("AR", -34, -64));
		addCountry(new GeoPoint("AS", -14.3333, -170));
		addCountry(new GeoPoint("AT", 47.3333, 13.3333));
		addCountry(new GeoPoint("AU", -27, 133));
		addCountry(new GeoPoint("AW", 12.5000, -69.9667));
		addCountry(new GeoPoint("AZ", 40.5000, 47.5000));
		addCountry(new GeoPoint("BA", 44, 18));
		addCountry(new GeoPoint("BB", 13.1667, -59.5333));
		addCountry(new GeoPoint("BD", 24, 90));
		addCountry(new GeoPoint("BE", 50.8333, 4));
		addCountry(new GeoPoint("BF", 13, -2));
		addCountry(new GeoPoint("BG", 43, 25));
		addCountry(new GeoPoint("BH", 26, 50.5500));
		addCountry(new GeoPoint("BI", -3.5000, 30));
		addCountry(new GeoPoint("BJ", 9.5000, 2.2500));
		addCountry(new GeoPoint("BM", 32.3333, -64.7500));
		addCountry(new GeoPoint("BN", 4.5000, 114.6667));
		addCountry(new GeoPoint("BO", -17, -65));
		addCountry(new GeoPoint("BR", -10, -55));
		addCountry(new GeoPoint("BS", 24.2500, -76));
		addCountry(new GeoPoint("BT", 27.5000, 90.5000));
		addCountry(new GeoPoint("BV", -54.4333, 3.4000));
		addCountry(new GeoPoint("BW", -22, 24));
		addCountry(new GeoPoint("BY", 53, 28));
		addCountry(new GeoPoint("BZ", 17.2500, -88.7500));
		addCountry(new GeoPoint("CA", 60, -95));
		addCountry(new GeoPoint("CC", -12.5000, 96.8333));
		addCountry(new GeoPoint("CD", 0, 25));
		addCountry(new GeoPoint("CF", 7, 21));
		addCountry(new GeoPoint("CG", -1, 15));
		addCountry(new GeoPoint("CH", 47, 8));
		addCountry(new GeoPoint("CI", 8, -5));
		addCountry(new GeoPoint("CK", -21.2333, -159.7667));
		addCountry(new GeoPoint("CL", -30, -71));
		addCountry(new GeoPoint("CM", 6, 12));
		addCountry(new GeoPoint("CN", 35, 105));
		addCountry(new GeoPoint("CO", 4, -72));
		addCountry(new GeoPoint("CR", 10, -84));
		addCountry(new GeoPoint("CU", 21.5000, -80));
		addCountry(new GeoPoint("CV", 16, -24));
		addCountry(new GeoPoint("CX", -10.5000, 105.6667));
		addCountry(new GeoPoint("CY", 35, 33));
		addCountry(new GeoPoint("CZ", 49.7500, 15.5000));
		addCountry(new GeoPoint("DE", 51, 9));
		addCountry(new GeoPoint("DJ", 11.5000, 43));
		addCountry(new GeoPoint("DK", 56, 10));
		addCountry(new GeoPoint("DM", 15.4167, -61.3333));
		addCountry(new GeoPoint("DO", 19, -70.6667));
		addCountry(new GeoPoint("DZ", 28, 3));
		addCountry(new GeoPoint("EC", -2, -77.5000));
		addCountry(new GeoPoint("EE", 59, 26));
		addCountry(new GeoPoint("EG", 27, 30));
		addCountry(new GeoPoint("EH", 24.5000, -13));
		addCountry(new GeoPoint("ER", 15, 39));
		addCountry(new GeoPoint("ES", 40, -4));
		addCountry(new GeoPoint("ET", 8, 38));
		// EU repeats the two numbers of the CH entry. Lookups go by label only, so matching
		// numbers under different keys cause no conflict.
		addCountry(new GeoPoint("EU", 47, 8));
		addCountry(new GeoPoint("FI", 64, 26));
		addCountry(new GeoPoint("FJ", -18, 175));
		addCountry(new GeoPoint("FK", -51.7500, -59));
		addCountry(new GeoPoint("FM", 6.9167, 158.2500));
		addCountry(new GeoPoint("FO", 62, -7));
		addCountry(new GeoPoint("FR", 46, 2));
		addCountry(new GeoPoint("GA", -1, 11.7500));
		// Every unmatched code falls back to this entry, so it must stay in the list under exactly
		// this label.
		addCountry(new GeoPoint("GB", 54, -2));
		addCountry(new GeoPoint("GD", 12.1167, -61.6667));
		addCountry(new GeoPoint("GE", 42, 43.5000));
		addCountry(new GeoPoint("GF", 4, -53));
		addCountry(new GeoPoint("GH", 8, -2));
		addCountry(new GeoPoint("GI", 36.1833, -5.3667));
		addCountry(new GeoPoint("GL", 72, -40));
		addCountry(new GeoPoint("GM", 13.4667, -16.5667));
		addCountry(new GeoPoint("GN", 11, -10));
		addCountry(new GeoPoint("GP", 16.2500, -61.5833));
		addCountry(new GeoPoint("GQ", 2, 10));
		addCountry(new GeoPoint("GR", 39, 22));
		addCountry(new GeoPoint("GS", -54.5000, -37));
		addCountry(new GeoPoint("GT", 15.5000, -90.2500));
		addCountry(new GeoPoint("GU", 13.4667, 144.7833));
		addCountry(new GeoPoint("GW", 12, -15));
		addCountry(new GeoPoint("GY", 5, -59));
		addCountry(new GeoPoint("HK", 22.2500, 114.1667));
		addCountry(new GeoPoint("HM", -53.1000, 72.5167));
		addCountry(new GeoPoint("HN", 15, -86.5000));
		addCountry(new GeoPoint("HR", 45.1667, 15.5000));
		addCountry(new GeoPoint("HT", 19, -72.4167));
		addCountry(new GeoPoint("HU", 47, 20));
		addCountry(new GeoPoint("ID", -5, 120));
		addCountry(new GeoPoint("IE", 53, -8));
		addCountry(new GeoPoint("IL", 31.5000, 34.7500));
		addCountry(new GeoPoint("IN", 20, 77));
		addCountry(new GeoPoint("IO", -6, 71.5000));
		addCountry(new GeoPoint("IQ", 33, 44));
		addCountry(new GeoPoint("IR", 32, 53));
		addCountry(new GeoPoint("IS", 65, -18));
		addCountry(new GeoPoint("IT", 42.8333, 12.8333));
		addCountry(new GeoPoint("JM", 18.2500, -77.5000));
		addCountry(new GeoPoint("JO", 31, 36));
		addCountry(new GeoPoint("JP", 36, 138));
		addCountry(new GeoPoint("KE", 1, 38));
		addCountry(new GeoPoint("KG", 41, 75));
		addCountry(new GeoPoint("KH", 13, 105));
		addCountry(new GeoPoint("KI", 1.4167, 173));
		addCountry(new GeoPoint("KM", -12.1667, 44.2500));
		addCountry(new GeoPoint("KN", 17.3333, -62.7500));
		addCountry(new GeoPoint("KP", 40, 127));
		addCountry(new GeoPoint("KR", 37, 127.5000));
		addCountry(new GeoPoint("KW", 29.3375, 47.6581));
		addCountry(new GeoPoint("KY", 19.5000, -80.5000));
		addCountry(new GeoPoint("KZ", 48, 68));
		addCountry(new GeoPoint("LA", 18, 105));
		addCountry(new GeoPoint("LB", 33.8333, 35.8333));
		addCountry(new GeoPoint("LC", 13.8833, -61.1333));
		addCountry(new GeoPoint("LI", 47.1667, 9.5333));
		addCountry(new GeoPoint("LK", 7, 81));
		addCountry(new GeoPoint("LR", 6.5000, -9.5000));
		addCountry(new GeoPoint("LS", -29.5000, 28.5000));
		addCountry(new GeoPoint("LT", 56, 24));
		addCountry(new GeoPoint("LU", 49.7500, 6.1667));
		addCountry(new GeoPoint("LV", 57, 25));
		addCountry(new GeoPoint("LY", 25, 17));
		addCountry(new GeoPoint("MA", 32, -5));
		addCountry(new GeoPoint("MC", 43.7333, 7.4000));
		addCountry(new GeoPoint("MD", 47, 29));
		addCountry(new GeoPoint("ME", 42, 19));
		addCountry(new GeoPoint("MG", -20, 47));
		addCountry(new GeoPoint("MH", 9, 168));
		addCountry(new GeoPoint("MK", 41.8333, 22));
		addCountry(new GeoPoint("ML", 17, -4));
		addCountry(new GeoPoint("MM", 22, 98));
		addCountry(new GeoPoint("MN", 46, 105));
		addCountry(new GeoPoint("MO", 22.1667, 113.5500));
		addCountry(new GeoPoint("MP", 15.2000, 145.7500));
		addCountry(new GeoPoint("MQ", 14.6667, -61));
		addCountry(new GeoPoint("MR", 20, -12));
		addCountry(new GeoPoint("MS", 16.7500, -62.2000));
		addCountry(new GeoPoint("MT", 35.8333, 14.5833));
		addCountry(new GeoPoint("MU", -20.2833, 57.5500));
		addCountry(new GeoPoint("MV", 3.2500, 73));
		addCountry(new GeoPoint("MW", -13.5000, 34));
		addCountry(new GeoPoint("MX", 23, -102));
		addCountry(new GeoPoint("MY", 2.5000, 112.5000));
		addCountry(new GeoPoint("MZ", -18.2500, 35));
		addCountry(new GeoPoint("NA", -22, 17));
		addCountry(new GeoPoint("NC", -21.5000, 165.5000));
		addCountry(new GeoPoint("NE", 16, 8));
		addCountry(new GeoPoint("NF", -29.0333, 167.9500));
		addCountry(new GeoPoint("NG", 10, 8));
		addCountry(new GeoPoint("NI", 13, -85));
		addCountry(new GeoPoint("NL", 52.5000, 5.7500));
		addCountry(new GeoPoint("NO", 62, 10));
		addCountry(new GeoPoint("NP", 28, 84));
		addCountry(new GeoPoint("NR", -0.5333, 166.9167));
		addCountry(new GeoPoint("NU", -19.0333, -169.8667));
		addCountry(new GeoPoint("NZ", -41, 174));
		addCountry(new GeoPoint("OM", 21, 57));
		addCountry(new GeoPoint("PA", 9, -80));
		addCountry(new GeoPoint("PE", -10, -76));
		addCountry(new GeoPoint("PF", -15, -140));
		addCountry(new GeoPoint("PG", -6, 147));
		addCountry(new GeoPoint("PH", 13, 122));
		addCountry(new GeoPoint("PK", 30, 70));
		addCountry(new GeoPoint("PL", 52, 20));
		addCountry(new GeoPoint("PM", 46.8333, -56.3333));
		addCountry(new GeoPoint("PR", 18.2500, -66.5000));
		addCountry(new GeoPoint("PS", 32, 35.2500));
		addCountry(new GeoPoint("PT", 39.5000, -8));
		addCountry(new GeoPoint("PW", 7.5000, 134.5000));
		addCountry(new GeoPoint("PY", -23, -58));
		addCountry(new GeoPoint("QA", 25.5000, 51.2500));
		addCountry(new GeoPoint("RE", -21.1000, 55.6000));
		addCountry(new GeoPoint("RO", 46, 25));
		addCountry(new GeoPoint("RS", 44, 21));
		addCountry(new GeoPoint("RU", 60, 100));
		addCountry(new GeoPoint("RW", -2, 30));
		addCountry(new GeoPoint("SA", 25, 45));
		addCountry(new GeoPoint("SB", -8, 159));
		addCountry(new GeoPoint("SC", -4.5833, 55.6667));
		addCountry(new GeoPoint("SD", 15, 30));
		addCountry(new GeoPoint("SE", 62, 15));
		addCountry(new GeoPoint("SG", 1.3667, 103.8000));
		addCountry(new GeoPoint("SH", -15.9333, -5.7000));
		addCountry(new GeoPoint("SI", 46, 15));
		addCountry(new GeoPoint("SJ", 78, 20));
		addCountry(new GeoPoint("SK", 48.6667, 19.5000));
		addCountry(new GeoPoint("SL", 8.5000, -11.5000));
		addCountry(new GeoPoint("SM", 43.7667, 12.4167));
		addCountry(new GeoPoint("SN", 14, -14));
		addCountry(new GeoPoint("SO", 10, 49));
		addCountry(new GeoPoint("SR", 4, -56));
		addCountry(new GeoPoint("ST", 1, 7));
		addCountry(new GeoPoint("SV", 13.8333, -88.9167));
		addCountry(new GeoPoint("SY", 35, 38));
		addCountry(new GeoPoint("SZ", -26.5000, 31.5000));
		addCountry(new GeoPoint("TC", 21.7500, -71.5833));
		addCountry(new GeoPoint("TD", 15, 19));
		addCountry(new GeoPoint("TF", -43, 67));
		addCountry(new GeoPoint("TG", 8, 1.1667));
		addCountry(new GeoPoint("TH", 15, 100));
		addCountry(new GeoPoint("TJ", 39, 71));
		addCountry(new GeoPoint("TK", -9, -172));
		addCountry(new GeoPoint("TM", 40, 60));
		addCountry(new GeoPoint("TN", 34, 9));
		addCountry(new GeoPoint("TO", -20, -175));
		addCountry(new GeoPoint("TR", 39, 35));
		addCountry(new GeoPoint("TT", 11, -61));
		addCountry(new GeoPoint("TV", -8, 178));
		addCountry(new GeoPoint("TW", 23.5000, 121));
		addCountry(new GeoPoint("TZ", -6, 35));
		addCountry(new GeoPoint("UA", 49, 32));
		addCountry(new GeoPoint("UG", 1, 32));
		addCountry(new GeoPoint("UM", 19.2833, 166.6000));
		addCountry(new GeoPoint("US", 38, -97));
		addCountry(new GeoPoint("UY", -33, -56));
		addCountry(new GeoPoint("UZ", 41, 64));
		addCountry(new GeoPoint("VA", 41.9000, 12.4500));
		addCountry(new GeoPoint("VC", 13.2500, -61.2000));
		addCountry(new GeoPoint("VE", 8, -66));
		addCountry(new GeoPoint("VG", 18.5000, -64.5000));
		addCountry(new GeoPoint("VI", 18.3333, -64.8333));
		addCountry(new GeoPoint("VN", 16, 106));
		addCountry(new GeoPoint("VU", -16, 167));
		addCountry(new GeoPoint("WF", -13.3000, -176.2000));
		addCountry(new GeoPoint("WS", -13.5833, -172.3333));
		addCountry(new GeoPoint("YE", 15, 48));
		addCountry(new GeoPoint("YT", -12.8333, 45.1667));
		addCountry(new GeoPoint("ZA", -29, 24));
		addCountry(new GeoPoint("ZM", -15, 30));
		// Once this last put runs the map is non-empty, and every later findCountry call goes
		// straight past loading.
		addCountry(new GeoPoint("ZW", -20, 30));
	}
}
