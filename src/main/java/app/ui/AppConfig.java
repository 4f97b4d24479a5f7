package app.ui;

/** The build flavour, for the few screens whose look differs between builds. */
public final class AppConfig {
    public static final Flavor flavor = Flavor.Default;

    private AppConfig() {
    }

    public enum Flavor {
        Default, MMC, AlChemist
    }
}
