package nl.obbetix.base;

//Texts and settings of the card screens and the car locator
public final class Constants {

    // Paths on the stand-in server in stubs/: vouchers after base_url, images after the card unit's image URL
    public static final String voucherPath = "api/vouchers";
    public static final String cardImagePath = "cards/";
    public static final String voucherImagePath = "deals/images/";

    public static final String voucherTextFormat = "Laat deze voucher zien bij %s.";
    public static final String cardSavedMessage = "Je kaart is opgeslagen.";
    public static final String noVouchersTitle = "Geen vouchers";
    public static final String noVouchersMessage = "Je hebt nog geen vouchers op je kaart.";
    public static final String nameLabel = "Naam";
    public static final String numberLabel = "Kaartnummer";
    public static final String pointsLabel = "Punten";

    public static final String searchingLocation = "Locatie wordt gezocht...";
    public static final String locationTitle = "Jouw locatie";
    public static final String locationSnippet = "Hier ben je nu";

    public static final CharSequence[] shareOptions = {"Facebook", "Twitter", "E-mail"};
}
