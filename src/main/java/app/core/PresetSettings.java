/*
 * Holds one channel's mix and program settings as public fields.
 */
package app.core;

public class PresetSettings {
    public int bank;
    public int channel;
    public boolean enabled;
    public double gain;
    public String name;
    public double pan;
    public int program;
    public ChannelInfo source;
    public boolean muted;
    public int velocity;

    /**
     * Field-by-field copy; source stays the same ChannelInfo reference, while the other fields are
     * values or immutable Strings.
     */
    public PresetSettings copy() {
        PresetSettings p = new PresetSettings();
        p.enabled = this.enabled;
        p.source = this.source;
        p.channel = this.channel;
        p.name = this.name;
        p.muted = this.muted;
        p.pan = this.pan;
        p.gain = this.gain;
        p.program = this.program;
        p.bank = this.bank;
        p.velocity = this.velocity;
        return p;
    }
}
