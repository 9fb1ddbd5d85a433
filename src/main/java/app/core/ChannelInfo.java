/*
 * Holds one channel's number, bank, name, optional SoundFont device and override channel, and
 * formats them as labels such as "[2] 5: Piano".
 */
package app.core;

import com.un4seen.bass.BASS;

public class ChannelInfo
{
    public int channel;
    public int bank;
    public String name;
    public int packedWord;
    public SoundFont midiDevice;
    public boolean enabled = true;

    private int channelOverride = -1;

    /**
     * Only this constructor sets packedWord. MAKEWORD puts channel in the low byte and bank in the
     * high byte, so lowByte and highByte recover them.
     */
    public ChannelInfo(int channel, String name, int bankNo)
    {
        this.name = name;
        this.channel = channel;
        this.bank = bankNo;
        this.packedWord = BASS.Utils.MAKEWORD(this.channel, this.bank);
    }

    /**
     * Leaves bank and packedWord at 0.
     */
    public ChannelInfo(int channel, String name)
    {
        this.channel = channel;
        this.name = name;
    }

    public static int highByte(int packed)
    {
        return BASS.Utils.HIBYTE(packed);
    }

    public static int lowByte(int packed)
    {
        return BASS.Utils.LOBYTE(packed);
    }

    /**
     * With a bank set, the override is not shown. Otherwise channel 5 with override 7 gives "5
     * [7]".
     */
    public String describe()
    {
        if (bank > 0)
            return "[" + bank + "] " + channel;
        return channel + (hasOverride() ? " [" + channelOverride + "]" : "") + "";
    }

    @Override
    public String toString()
    {
        return describe() + ": " + name;
    }

    public boolean hasOverride()
    {
        // -1 means no override. An override equal to the channel counts only when bank is above 0.
        return (channelOverride != -1 && (channelOverride != channel || bank > 0));
    }

    public int getEffectiveChannel()
    {
        return (channelOverride == -1 ? channel : channelOverride);
    }

    public void setOverride(int override)
    {
        this.channelOverride = override;
    }

    public boolean isDeviceReady()
    {
        return midiDevice != null && midiDevice.isSfz();
    }
}
