package ui;

/** The font files (under assets) that the app and its date and time pickers draw text with. */
public final class PickerTheme {
    public static final String BOLD = "fonts/english_bold.ttf";
    public static final String LIGHT = "fonts/english_light.ttf";
    public static final String DEFAULT = LIGHT;
    public static final String theme = LIGHT;

    private PickerTheme() {
    }
}
