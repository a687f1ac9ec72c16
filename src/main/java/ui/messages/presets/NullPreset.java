package ui.messages.presets;

/**
 * Shared placeholder preset whose superclass gets null as its constructor argument.
 */
public final class NullPreset extends PresetListItem {
    public static final NullPreset instance = new NullPreset();

    public NullPreset() {
        super(null);
    }
}
