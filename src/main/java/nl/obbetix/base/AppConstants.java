package nl.obbetix.base;

//Texts of the photo app
public final class AppConstants {

    public static final String SHARE_TEXT_FORMAT = "Maak je eigen foto met de %s app";
}
