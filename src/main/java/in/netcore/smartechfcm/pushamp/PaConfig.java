/*
 * Mutable result of PaParser.parseConfig: the enable flag, whether the stored frequency changed,
 * and the frequency.
 */
package in.netcore.smartechfcm.pushamp;

public class PaConfig {
    public boolean enabled;
    public boolean frequencyChanged;
    public int frequency;

    public PaConfig(boolean enabled, boolean frequencyChanged, int frequency) {
        this.enabled = enabled;
        this.frequencyChanged = frequencyChanged;
        this.frequency = frequency;
    }
}
