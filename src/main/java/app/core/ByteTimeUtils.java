package app.core;

public class ByteTimeUtils {

    /***************************
     * convert samples to millis NB will work on longs too
     ****************************/
    public static long samplesToMs(long samples,int num,int denom) {
        // Multiplies before dividing to keep precision; long math can overflow for very large
        // sample counts.
        return  (samples * num)/denom/1000;
    }

    public static double msToSamplesExact(long ms,int num,int denom) {
        // The inverse scaling of samplesToMs: milliseconds times 1000 times denom, divided by num.
        return ms * 1000.0*denom/num;
    }

    //--------------------------------------------
    public static int readIntBE(byte[] data, int pos,int numBytes) {
        int result = 0;
        int zz = 0;
        // Big-endian: the last byte is the least significant, e.g. {0x01,0x02} gives 258.
        for (int mm = pos+numBytes-1; mm >=pos; mm--) {
            int kk = data[mm] & 0xFF;
            result += ((kk) << zz);
            zz += 8;
        }
        return result;
    }

    //---------------
    public static byte[] intToBytes(int data,int numBytes){
        byte[] ret = new byte[numBytes];
        int[] myInt=new int[numBytes];

        for (int xx=0;xx<numBytes;xx++) {
            myInt[xx] = (data & 0xFF);
            ret[numBytes - xx-1] = (byte) myInt[xx];

            int numShift=8;
            data=(data >> numShift);


            // Stops when the rest is zero; the leading bytes then stay 0, so the output is still
            // numBytes long and big-endian. Negative input never becomes zero and fills all bytes.
            if (data==0)
                break;// can get out now
        }
        return ret;
    }


    /*****************************************************
     * compares numBytes of src and dest starting at position
     * @param position - offset to start of byte field
     * @param numBytes - number of bytes to compare
     * @return false if the bytes differ or either array is too short
     ****************************************************/
    public static boolean regionMatches(byte[] src,byte[] dest,int position,int numBytes) {

        for (int ii=position;ii<position+numBytes;ii++) {
            if (ii>=src.length)
                return false; //prevent out of bounds

            if (ii>=dest.length)
                return false;

            if (src[ii]!=dest[ii])
                return false;
        }
        return true;
    }


    public static String toHex(byte x) {
        String result = "";
        String chars = "0123456789ABCDEF";
        result += chars.charAt((x & 0xF0) >> 4);
        result += chars.charAt(x & 0x0F);
        return result;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();

        for (int ii = 0; ii < bytes.length; ii++)
            result.append(toHex(bytes[ii])).append(" ");

        return result.toString();
    }
}
