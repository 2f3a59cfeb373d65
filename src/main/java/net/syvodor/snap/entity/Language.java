package net.syvodor.snap.entity;

/**
 * Languages the SDK recognizes, by their ISO 639-2 code (as the language classifier and the OCR
 * data name them).
 */
public enum Language {
    ARA("ara"),
    DEU("deu"),
    ENG("eng"),
    FRA("fra"),
    HIN("hin"),
    ITA("ita"),
    RUS("rus"),
    SPA("spa");

    private final String isoCode;

    Language(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    /** The language with that code, or null for an unknown code (such as the classifier's "0"). */
    public static Language languageByIso(String isoCode) {
        for (Language language : values()) {
            if (language.isoCode.equals(isoCode)) {
                return language;
            }
        }
        return null;
    }
}
