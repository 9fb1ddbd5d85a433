package app.core;

// pairs 2 string representations and selects one or the other
public class StringPair {

	//------------------------------
	// public accessors
	//------------------------------
	private String first;
	public final String getFirst() { return first; }
	public void setFirst(String value) { first = value; }

	private String second;
	public final String getSecond() { return second; }
	public void setSecond(String value) { second = value; }

	//------------------------------
	// constructors
	//------------------------------
	public StringPair(String initialValue) {
		setFirst(initialValue);
		setSecond(initialValue);
	}
	public StringPair(String first, String second) {
		setFirst(first);
		setSecond(second);
	}

	//------------------------------
	// public methods
	//------------------------------
	// pick the string variant
	public final String pick(boolean selectFirst) {
		if (selectFirst)
			return getFirst();
		else
			return getSecond();
	}
}
