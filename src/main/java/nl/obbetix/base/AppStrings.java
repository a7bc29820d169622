package nl.obbetix.base;

//Texts and settings of the app; the app is fixed to Dutch, so the Dutch texts are the initial values
public final class AppStrings {

    public static String language = "nl";

    // Start-up and app sharing
    public static String loadFailedMessage = "De app kon niet worden geladen. Controleer je internetverbinding en probeer het opnieuw.";
    public static String quitLabel = "Afsluiten";
    public static String okLabel = "OK";
    public static String shareMessageFormat = "Ik gebruik de app van %s. Download hem ook!";
    public static String shareDescriptionFormat = "De app van %s: altijd het laatste nieuws, de leukste acties en deals.";

    // Contact
    public static String firstTimeMessage = "stuurt je graag berichten over nieuws en acties. Wil je meldingen ontvangen?";
    public static String acceptButton = "Toestaan";
    public static String declineButton = "Niet toestaan";
    public static String okButton = "OK";
    public static String emailSentMessage = "Bedankt! Je e-mailadres is verstuurd.";
    public static String emailSubject = "Bekijk de app van %s";
    public static String emailBody = "Hoi,<br><br>Ik gebruik de app van %s en raad hem je graag aan.<br><br>";
    public static String downloadLink = "%s de app gratis op je telefoon.";
    public static String proxyText = "Download de app van %s";
    public static String locationSearching = "Locatie wordt gezocht...";
    public static String locationFound = "Locatie gevonden";
    public static String gpsDisabled = "GPS staat uit. Zet GPS aan voor een nauwkeurige locatie.";
    public static String networkDisabled = "Locatie via het netwerk staat uit. Zet dit aan in je instellingen.";
    public static String overlayTitle = "Jouw locatie";
    public static String overlaySnippet = "Hier ben je nu";
    public static String shareHeader = "Deel deze app";
    public static String notificationInfo = "Ontvang meldingen van %s over nieuws en acties.";
    public static String notificationLabel = "Meldingen";
    public static String noFeedText = "Er zijn op dit moment geen berichten.";

    // Map
    public static String userLocationTitle = "Jouw locatie";
    public static String userLocationSnippet = "Hier ben je nu";
    public static String locationDescription = "Toon mijn locatie";
    public static String routeDescription = "Toon de route";
    public static String searchingLocationText = "Locatie wordt gezocht...";

    // Twitter, photo viewer and Facebook links
    public static String TWEET_SUCCESS = "Je tweet is geplaatst.";
    public static String TWEET_FAILURE = "Je tweet kon niet worden geplaatst.";
    public static String TWEET_FORMAT = "Ik gebruik de app van %s!";
    public static String SHARE_TEXT_FORMAT = "Download de app van %s";
    public static String SHARE_MESSAGE = "Bekijk deze foto in de app van %s";
    public static String openLinkMessage = "Wil je deze link openen?";
    public static String cancelText = "Annuleren";
    public static String linkDialogMessage = "Wil je deze link openen in je browser?";
    public static String cancelButtonText = "Annuleren";
    // Facebook Graph API base (the stand-in server in stubs/): pictures and token requests the app builds itself
    public static String graphBaseUrl = "http://127.0.0.1:18080/graph/";

    // Booking
    public static String noConnectionMessage = "Geen internetverbinding. Probeer het later opnieuw.";
    public static String invalidEmailMessage = "Vul een geldig e-mailadres in.";
    public static String decimalSeparator = ",";

    // Card
    public static String cardFormTitle = "Klantenkaart";
    public static String cardFormSubtitle = "Vraag je kaart aan";
    public static String cardPhotoPrompt = "Maak een foto voor je kaart";
    public static String cardFormHeading = "Nieuwe kaart";
    public static String cardFormSubheading = "Nog geen klantenkaart?";
    public static String cardFormDescription = "Vul je gegevens in en maak een foto. Je kaart staat daarna meteen in de app.";
    public static String cardNumberHeading = "Al een kaart?";
    public static String cardNumberDescription = "Vul je kaartnummer in om je kaart aan de app toe te voegen.";
    public static String cardNextButtonText = "Volgende";
    public static String cardPhotoHint = "Foto toegevoegd";
    public static String summaryGreeting = "Bedankt!";
    public static String summaryNumberDescription = "Dit is je kaartnummer. Laat je kaart zien aan de balie.";
    public static String summarySubtitle = "Controleer je gegevens";
    public static String summaryTitle = "Klantenkaart";
    public static String summaryBackText = "Terug";
    public static String summarySendText = "Aanvragen";
    public static String voucherTitle = "Je voucher";
    public static String voucherLinkText = "Lees de <u>voorwaarden</u> van deze deal.";
    public static String voucherBackText = "Terug";
    public static String voucherConfirmText = "Op mijn kaart";
    public static String newCardGreeting = "Welkom,";
    public static String savedCardGreeting = "Welkom terug,";
    public static String cardErrorTitle = "Controleer je gegevens";
    public static String cardErrorPhoto = "Maak eerst een foto voor je kaart.";
    public static String cardErrorFirstName = "Vul je voornaam in.";
    public static String cardErrorAddress = "Vul je adres in.";
    public static String cardErrorEmail = "Vul een geldig e-mailadres in.";
    public static String cardInfoMessage = "Met de klantenkaart spaar je punten en krijg je vouchers voor de deals in de app.";
    public static String confirmTitle = "Weet je het zeker?";
    public static String cancelButton = "Annuleren";
    public static String confirmButton = "Bevestigen";
    public static String barcodeLabel = "Barcode";
    public static String numberLabel = "Kaartnummer";
    public static String clientPrefix = "Klant:";
    public static boolean showCardInfo = true;
    public static boolean useCardBackground = true;
    public static int cardBackgroundColor = 0xFFF2F2F2;

    // Paths on the stand-in server in stubs/: card web service after base_url, images after the card unit's image URL
    public static String cardRequestPath = "api/card/request";
    public static String voucherRequestPath = "api/voucher/request";
    public static String cardImagePath = "cards/";
    public static String accountImagePath = "cards/";

    // Paths on the stand-in server in stubs/: deal web service after base_url, price image and share link after the deal base URL
    public static String dealPath = "api/deal/";
    public static String cardDealPath = "api/card/deal";
    public static String cardInsertPath = "api/card/insert";
    public static String priceImagePath = "deals/images/";
    public static String priceLabel = "deals/share/";

    // AES keys for DealResponseDecoder; the stand-in server in stubs/ encrypts its deal and card replies with them
    public static String decoderKey = "fitlanddealkey16";
    public static String webserviceKey = "fitlandcardkey16";

    // Deal
    public static String formFirstName = "Voornaam";
    public static String formMiddleName = "Tussenvoegsel";
    public static String formLastName = "Achternaam";
    public static String formEmail = "E-mailadres";
    public static String formCompany = "Bedrijf";
    public static String back = "Terug";
    public static String send = "Versturen";
    public static String accept = "Doen!";
    public static String detailsHeader = "Over deze deal";
    public static String moreInfoLink = "<u>Meer informatie</u>";
    public static String errorTitle = "Controleer je gegevens";
    public static String errorFirstName = "Vul je voornaam in.";
    public static String errorLastName = "Vul je achternaam in.";
    public static String errorEmail = "Vul een geldig e-mailadres in.";
    public static String dealAlreadyTaken = "Deze deal staat al op je kaart.";
    public static String cardAddedMessage = "Je kaart is toegevoegd.";
    public static String shareTitle = "Delen via";
    public static CharSequence[] shareOptions = {"Facebook", "Twitter", "E-mail"};
    public static String shareTextFormat = "Bekijk de deals in de app van %s";
    public static String mailSubjectSeparator = " | ";
    public static String mailBodyFormat = "<b>%s %s</b><br><br>%s %s<br><br>%s<br><br>Geldig tot %s<br><br><a href=\"%s\">Download de app</a>";
    public static String labelPrefix = "- ";
    public static String datePrefix = "Geldig tot ";
    public static String periodDay = "dagdeal";
    public static String periodMonth = "maanddeal";
    public static String themeSuffix = "default";
    public static String dealBackgroundSuffix = "default";

    // Camera and controls
    public static String imageSaved = "Foto opgeslagen";
    public static String selectImageTitle = "Kies een foto";
    public static String takePhotoOption = "Foto maken";
    public static String galleryOption = "Kiezen uit galerij";
    public static String infoDialogTitle = "Informatie";

    public AppStrings(String lang) {
        language = lang;
    }
}
