package app.core;

// data box of type 4
public class BinaryChunk extends DataBox {
	
	//------------------------------
	// constructors
	//------------------------------
	public BinaryChunk(long address, long bytes, byte[] data) {
		super(address, bytes, 4, data);
	}

}
