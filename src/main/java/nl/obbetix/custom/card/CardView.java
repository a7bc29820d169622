/*
 * Hosts the card flow as a LinearLayout that wraps a ViewFlipper. The flipper holds a form screen,
 * a summary screen added once, and voucher screens appended on request. Almost all state is
 * static, so each new CardView replaces the context, URLs, flipper and widgets that the static
 * methods and this package's click listeners read. The constructor must run before any static
 * method, because those methods dereference flipper, progressBar, the inflater and the summary
 * widgets. Screens are addressed by index: the form is 0, the summary is 1 once added, and the
 * last child is the newest voucher screen while one is shown.
 */
package nl.obbetix.custom.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;

import org.json.JSONException;

import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.base.AppStrings;
import nl.obbetix.base.CardStorage;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.base.controls.LinkHelper;
import nl.obbetix.base.controls.camera.AvatarPicker;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.deal.DealView;

public final class CardView extends LinearLayout {
    private static TextView voucherTermsView;
    /**
     * Context of the most recently built CardView. Listeners use it to start activities and to
     * build dialogs.
     */
    static Context appContext;
    private static Integer cardId;
    static String imageUrl;
    static String baseUrl;
    static String appName;
    static String fullAppName;
    private static TextView holderNameView;
    private static TextView cardNumberView;
    private static TextView voucherPriceView;
    private static TextView voucherLink;
    private static TextView voucherNameView;
    private static TextView voucherNoteView;
    private static TextView voucherCodeView;
    /**
     * Starts as an empty CardAccount. It is replaced by the stored card, by SubmitClickListener or
     * by setCurrentCard. Every summary widget is filled from it.
     */
    static CardAccount currentCard = new CardAccount();
    private static TextView summaryTitleView;
    private static ImageView cardImageView;
    private static ProgressBar progressBar;
    /**
     * True once a summary screen has been added to the flipper. The constructor resets it because
     * each new view gets a new flipper.
     */
    static Boolean summaryLoaded = false;
    /**
     * Chooses the greeting in updateSummary. The constructor sets it to false when it finds a
     * stored card with a customer code.
     */
    static Boolean isNewCard = true;
    boolean firstLoad = true;
    TextView firstNameField, lastNameField, addressField, emailField, numberField;
    /**
     * Preferences file "card_unit". The photo path is read from its "image" key by showPhotoHint
     * and by SubmitClickListener.
     */
    SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    static ViewFlipper flipper;
    AvatarPicker cameraController;
    private ImageView statusIcon;
    private TextView statusText;
    private static Button sendButton;
    private static Button voucherConfirmButton;
    private static ImageButton imageButton;
    private static Button backButton;

    private static LayoutInflater inflater;

    /**
     * The most recently built CardView, returned by getInstance.
     */
    private static CardView instance;

    private static RelativeLayout loadingOverlay;

    /**
     * Copies the arguments into static fields, inflates the container and the form screen, then
     * loads the stored card. flipper, progressBar and loadingOverlay must be assigned before
     * setLoading or showSummaryScreen runs, and this constructor assigns them first.
     */
    public CardView(Context context, int id, String baseUrl, String appName, String imageUrl, String fullAppName, AvatarPicker cameraController) {
        super(context);

        cardId = id;
        CardView.appContext = context;
        CardView.appName = appName;
        CardView.baseUrl = baseUrl;
        CardView.imageUrl = imageUrl;
        CardView.fullAppName = fullAppName;
        this.cameraController = cameraController;

        this.instance = this;

        // The static screen builders later inflate the summary and voucher screens with this
        // shared inflater.
        this.inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        summaryLoaded = false;
        View container = inflater.inflate(LayoutIds.card_view, null);

        // the loading overlay swallows all touches while it is shown
        this.progressBar = (ProgressBar) container.findViewById(ViewIds.loading_progress);
        this.loadingOverlay = (RelativeLayout) container.findViewById(ViewIds.loading_overlay);
        loadingOverlay.setOnTouchListener(new CardTouchBlocker(this));

        // set layout for this LinearLayout, gravity center
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setGravity(Gravity.CENTER);

        this.addView(container);

        // Screen changes fade in and out using the platform's stock animations.
        flipper = (ViewFlipper) container.findViewById(ViewIds.card_flipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(container.getContext(),
                android.R.anim.fade_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(container.getContext(), android.R.anim.fade_out));


        prefs = this.appContext.getSharedPreferences("card_unit", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Any exception while building the form is printed and construction continues. The form is
        // added to the flipper only if every step before addView succeeds.
        try {
            progressBar.setIndeterminate(false);
            // Hides the overlay so the form accepts taps from the start.
            setLoading(false);

            View cardBasic;

            // When showCardInfo is set, the form layout includes an info button. Tapping it opens
            // a dialog, and its icon switches to a pressed image while touched.
            if(AppStrings.showCardInfo){
                // inflate our basic card screen
                cardBasic = inflater.inflate(LayoutIds.card_form_info, null);
                // prepare ? icon
                ImageView infoButton = (ImageView) cardBasic.findViewById(ViewIds.info_button);
                infoButton.setVisibility(View.VISIBLE);
                infoButton.setOnClickListener(new InfoDialogClickListener(this));

                infoButton.setOnTouchListener(new ImageTouchListener(this, infoButton));

            }else{
                cardBasic = inflater.inflate(LayoutIds.card_form, null);
            }

            // Both branches look up card_background, so both form layouts must contain it.
            if(AppStrings.useCardBackground){
                Log.d("DevDbg","card bg");
                RelativeLayout bg = (RelativeLayout)cardBasic.findViewById(ViewIds.card_background);
                bg.setBackgroundColor(AppStrings.cardBackgroundColor);
                bg.setVisibility(View.VISIBLE);
            }else {
                Log.d("DevDbg","card bg out");
                RelativeLayout bg = (RelativeLayout)cardBasic.findViewById(ViewIds.card_background);
                bg.setVisibility(View.GONE);
            }

            // setup UI textviews
            ((TextView) cardBasic.findViewById(ViewIds.header_title)).setText(AppStrings.cardFormTitle);
            ((TextView) cardBasic.findViewById(ViewIds.header_subtitle)).setText(AppStrings.cardFormSubtitle);
            ((TextView) cardBasic.findViewById(ViewIds.photo_status)).setText(AppStrings.cardPhotoPrompt);

            ((TextView) cardBasic.findViewById(ViewIds.form_heading)).setText(AppStrings.cardFormHeading);
            ((TextView) cardBasic.findViewById(ViewIds.form_subheading)).setText(AppStrings.cardFormSubheading);
            ((TextView) cardBasic.findViewById(ViewIds.form_description)).setText(AppStrings.cardFormDescription);

            ((TextView) cardBasic.findViewById(ViewIds.number_heading)).setText(AppStrings.cardNumberHeading);
            ((TextView) cardBasic.findViewById(ViewIds.number_description)).setText(AppStrings.cardNumberDescription);

            // setup UI buttons
            ((Button) cardBasic.findViewById(ViewIds.next_button)).setText(AppStrings.cardNextButtonText);

            RelativeLayout cameraBtn = (RelativeLayout) cardBasic.findViewById(ViewIds.camera_button);

            // textfields
            this.firstNameField = (TextView) cardBasic.findViewById(ViewIds.first_name_field);
            this.lastNameField = (TextView) cardBasic.findViewById(ViewIds.last_name_field);
            this.addressField = (TextView) cardBasic.findViewById(ViewIds.address_field);
            this.emailField = (TextView) cardBasic.findViewById(ViewIds.email_field);
            this.numberField = (TextView) cardBasic.findViewById(ViewIds.number_field);
            // numberField starts disabled. FormTextWatcher enables it only while the four personal
            // fields are all empty, so the number and the personal details are mutually exclusive
            // ways to fill the form.
            this.numberField.setEnabled(false);
            // prepare status TextView
            this.statusText = (TextView) cardBasic.findViewById(ViewIds.photo_status);
            this.statusIcon = (ImageView) cardBasic.findViewById(ViewIds.photo_status_icon);
            // buttons for form
            Button nextButton = (Button) cardBasic.findViewById(ViewIds.next_button);
            nextButton.setOnClickListener(new SubmitClickListener(this));

            // define textfield OnChange handlers
            FormTextWatcher fieldWatcher = new FormTextWatcher(this, nextButton);
            VoucherTextWatcher voucherWatcher = new VoucherTextWatcher(this, cameraBtn, nextButton);

            // assign TextWatchers to the TextFields
            this.firstNameField.addTextChangedListener(fieldWatcher);
            this.lastNameField.addTextChangedListener(fieldWatcher);
            this.addressField.addTextChangedListener(fieldWatcher);
            this.emailField.addTextChangedListener(fieldWatcher);
            this.numberField.addTextChangedListener(voucherWatcher);

            cameraBtn.setOnClickListener(new ValidateClickListener(this));

            flipper.setTag("screen1");

            // add the screen to the flipper
            flipper.addView(cardBasic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try{
            // A JSONException is printed and construction goes on with whatever currentCard then
            // holds.
            currentCard.fromJson(CardStorage.loadJsonObject(appContext, "validcard", "card"));
        }catch(JSONException ex){
            ex.printStackTrace();
        }

        // getPreviewCard returns an object here, and toString is called on it, so it must not be
        // null at this point.
        Log.w("card valid:",currentCard.getPreviewCard().toString());

        // A stored customer code means the card was completed before, so the view opens on the
        // summary. isNewCard is cleared after showSummaryScreen, which has already run
        // updateSummary with the new-card greeting. The second updateSummary replaces it with the
        // saved-card greeting.
        if(!currentCard.getCustomerCode().equals("")){
            showSummaryScreen();
            isNewCard = false;
            updateSummary();
            // Index 1 is the summary, because showSummaryScreen appended it right after the form.
            flipper.setDisplayedChild(1);
        }
    }

    public static Integer getCardId() {
        return cardId;
    }

    /**
     * Only exactly 100 gets the complete drawable; 99 and 101 both get the incomplete one.
     */
    public static void setProgressBackground(final TextView pb, int percentage) {
        if (percentage == 100)
            pb.setBackgroundResource(DrawableIds.progress_complete);
        else
            pb.setBackgroundResource(DrawableIds.progress_incomplete);
    }

    /**
     * Makes sure a summary exists, refreshes it, then appends a new voucher screen filled from
     * DealView's current deal. Each call appends another voucher screen, and
     * VoucherBackClickListener removes the last one. When active is false, the new screen is
     * shown.
     */
    public static void showVoucherScreen(Boolean active) {
        Log.w("deg", String.valueOf(flipper.getChildCount()));
        if (!summaryLoaded) {
            // inflate screen2
            showSummaryScreen();

            // Right after showSummaryScreen the summary is the last child. With form and summary
            // present (two children), a card whose result flag is set and preview flag is clear
            // shows index 1. Any other card shows the form at 0.
            if (currentCard.getResult() && !currentCard.getPreviewCard()) {
                flipper.setDisplayedChild(flipper.getChildCount() - 1);
            } else {
                flipper.setDisplayedChild(0);
            }
        }
        updateSummary();
        try {
            progressBar.setIndeterminate(false);
            setLoading(false);

            View cardVoucher = inflater.inflate(LayoutIds.card_voucher, null);

            ((TextView) cardVoucher.findViewById(ViewIds.voucher_title)).setText(AppStrings.voucherTitle);
            ((TextView) cardVoucher.findViewById(ViewIds.voucher_link)).setText(Html.fromHtml(AppStrings.voucherLinkText));
            ((Button)cardVoucher.findViewById(ViewIds.voucher_back_button)).setText(AppStrings.voucherBackText);
            ((Button) cardVoucher.findViewById(ViewIds.voucher_confirm_button)).setText(AppStrings.voucherConfirmText);

            // UI elements
            voucherNameView = (TextView) cardVoucher.findViewById(ViewIds.voucher_name);
            voucherNoteView = (TextView) cardVoucher.findViewById(ViewIds.voucher_note);

            voucherNameView.setText(DealView.getCurrentDeal().getProductName());
            // The product name goes on its own line, after a newline and a space. A null or empty
            // name shows nothing.
            String note = (DealView.getCurrentDeal().getProductName() != null &&
                    !DealView.getCurrentDeal().getProductName().equals(""))
                    ? "\n ".concat(DealView.getCurrentDeal().getProductName()) : "";
            voucherNoteView.setText(note);

            voucherTermsView = (TextView) cardVoucher.findViewById(ViewIds.voucher_terms);
            voucherTermsView.setText(Html.fromHtml(DealView.getCurrentDeal().getTerms()));

            Log.d("DevDbg","asd");

            voucherPriceView = (TextView) cardVoucher.findViewById(ViewIds.voucher_price);
            voucherPriceView.setText(DealView.getCurrentDeal().getImage());

            voucherLink = (TextView) cardVoucher.findViewById(ViewIds.voucher_link);
            voucherLink.setOnClickListener(LinkHelper.createDialogListener(appContext, DealView.getCurrentDeal().getDetail()));

            ImageView btnBG = (ImageView) cardVoucher.findViewById(ViewIds.voucher_link_background);
            voucherLink.setOnTouchListener(new ButtonPressTouchListener(btnBG));

            voucherConfirmButton = (Button) cardVoucher.findViewById(ViewIds.voucher_confirm_button);
            voucherConfirmButton.setOnClickListener(new CardSendClickListener());

            ((Button) cardVoucher.findViewById(ViewIds.voucher_back_button)).setOnClickListener(new VoucherBackClickListener());

            flipper.setTag("screenVoucher");

            // add the screen to the flipper
            flipper.addView(cardVoucher);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These lines rely on the static view references from the latest call whose voucher
        // inflation succeeded. They refill the screen from the current deal even if the try block
        // failed partway.
        voucherLink.setOnClickListener(LinkHelper.createDialogListener(appContext, DealView.getCurrentDeal().getDetail()));

        voucherNameView.setText(DealView.getCurrentDeal().getProductName());
        String note = (DealView.getCurrentDeal().getProductName() != null &&
                !DealView.getCurrentDeal().getProductName().equals(""))
                ? "\n ".concat(DealView.getCurrentDeal().getProductName()) : "";
        voucherNoteView.setText(note);
        voucherTermsView.setText(Html.fromHtml(DealView.getCurrentDeal().getTerms()));
        voucherPriceView.setText(DealView.getCurrentDeal().getImage());
        voucherConfirmButton.setEnabled(true);
        // With active false, the screen just appended is shown. With active true, the flipper
        // stays on whatever child was displayed, which may be the one chosen above.
        if(!active){
            flipper.setDisplayedChild(flipper.getChildCount() - 1);
        }
    }

    public static void setCurrentCard(CardAccount card) {
        currentCard = card;
    }

    /**
     * Shows or hides the spinner and the touch-blocking overlay together. Both are static fields
     * set by the constructor, so a CardView must have been built first.
     */
    public static void setLoading(boolean active) {
        if (active) {

            progressBar.setVisibility(VISIBLE);
            loadingOverlay.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
            loadingOverlay.setVisibility(GONE);
        }
    }

    public static CardAccount getCurrentCard() {
        return currentCard;
    }


    /**
     * Always returns false. The saved state of the card is read through
     * getCurrentCard().getPreviewCard().
     */
    public static Boolean isCardSaved() {
        return false;
    }

    /**
     * Replaces the status text with the photo hint. The icon switches to photo_taken only when the
     * path stored under "image" names an existing file; otherwise the icon is left as it was.
     */
    public final void showPhotoHint() {
        this.statusText.setText(AppStrings.cardPhotoHint);

        File cardImage = new File(this.prefs.getString("image", ""));
        if (cardImage.exists()) {
            this.statusIcon.setImageResource(DrawableIds.photo_taken);
        }
    }

    public static CardView getInstance() {
        return instance;
    }

    /**
     * Appends a summary screen on every call. Callers check summaryLoaded first, so a flipper gets
     * only one. The flag is set only after addView succeeds.
     */
    static void showSummaryScreen() {
        try {
            progressBar.setIndeterminate(false);
            setLoading(false);

            View cardReview = inflater.inflate(LayoutIds.card_summary, null);

            if(AppStrings.useCardBackground){
                Log.d("DevDbg","card bg23");
                RelativeLayout bg = (RelativeLayout)cardReview.findViewById(ViewIds.card_background);
                bg.setBackgroundColor(AppStrings.cardBackgroundColor);
                bg.setVisibility(View.VISIBLE);
            }else {
                RelativeLayout bg = (RelativeLayout)cardReview.findViewById(ViewIds.card_background);
                bg.setVisibility(View.GONE);
            }

            // setup UI textviews
            ((TextView) cardReview.findViewById(ViewIds.summary_title)).setText(AppStrings.summaryGreeting);

            ((TextView) cardReview.findViewById(ViewIds.number_description)).setText(AppStrings.summaryNumberDescription);
            ((TextView) cardReview.findViewById(ViewIds.header_subtitle)).setText(AppStrings.summarySubtitle);
            ((TextView) cardReview.findViewById(ViewIds.header_title)).setText(AppStrings.summaryTitle);


            // setup UI buttons
            ((Button) cardReview.findViewById(ViewIds.summary_back_button)).setText(AppStrings.summaryBackText);
            ((Button) cardReview.findViewById(ViewIds.summary_send_button)).setText(AppStrings.summarySendText);


            // Kept as a static field so that updateSummary can switch between the new-card and
            // saved-card greetings.
            summaryTitleView = (TextView) cardReview.findViewById(ViewIds.summary_title);
            // UI elements
            holderNameView = (TextView) cardReview.findViewById(ViewIds.holder_name);
            cardNumberView = (TextView) cardReview.findViewById(ViewIds.card_number);
            voucherCodeView = (TextView) cardReview.findViewById(ViewIds.voucher_code);
            cardImageView = (ImageView) cardReview.findViewById(ViewIds.card_image);
            // Tapping the card image opens it in the gallery, and the full-card button opens
            // CardFullActivity.
            cardImageView.setOnClickListener(new CardImageClickListener());

            imageButton = (ImageButton) cardReview.findViewById(ViewIds.card_full_button);
            imageButton.setOnClickListener(new CardFullClickListener());

            backButton = (Button) cardReview.findViewById(ViewIds.summary_back_button);
            backButton.setOnClickListener(new PreviousScreenClickListener());

            sendButton = (Button) cardReview.findViewById(ViewIds.summary_send_button);
            // Send starts a card request. Back returns to the previous flipper child.
            sendButton.setOnClickListener(new CardRequestClickListener());

            flipper.setTag("screen2");

            // add the screen to the flipper
            flipper.addView(cardReview);

            summaryLoaded = true;

            // Fills the new widgets from currentCard as soon as they exist.
            updateSummary();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the summary widgets from currentCard. The widget fields are null until
     * showSummaryScreen has run. A preview card shows back and send and hides the full-card
     * button; any other card does the reverse.
     */
    static void updateSummary() {
        backButton.setVisibility((currentCard.getPreviewCard()) ? View.VISIBLE : View.GONE);
        sendButton.setVisibility((currentCard.getPreviewCard()) ? View.VISIBLE : View.GONE);
        imageButton.setVisibility((currentCard.getPreviewCard()) ? View.GONE : View.VISIBLE);

        // A preview card with a photo loads it from a local file. Setting a null URI first makes
        // ImageView reload when the same URI is set again.
        if (currentCard.getPreviewCard() && !currentCard.getPhoto().equals("")) {
            cardImageView.setImageURI(null);
            Uri uri = Uri.fromFile(new File(currentCard.getPhoto()));
            cardImageView.setImageURI(uri);
        } else {
            // All other cases, including a preview card without a photo, load the image from
            // imageUrl plus cardImagePath plus the photo name.
            cardImageView.setImageBitmap(ImageLoader.loadBitmap(imageUrl.concat(AppStrings.cardImagePath.concat(currentCard.getPhoto()))));
        }
        holderNameView.setText(currentCard.getFullName());
        cardNumberView.setText(currentCard.getCustomerCode());
        // The card number view and the voucher code view both show the customer code.
        voucherCodeView.setText(currentCard.getCustomerCode());

        // Example: newCardGreeting "Hello" and first name "Sam" give "Hello Sam".
        if (isNewCard) {
            summaryTitleView.setText(AppStrings.newCardGreeting + " " + currentCard.getFirstName());
        } else {
            summaryTitleView.setText(AppStrings.savedCardGreeting + " " + currentCard.getFirstName());
        }
    }

    /**
     * Clears only the flipper's screens; the container stays attached to this layout.
     * summaryLoaded is not reset here.
     */
    @Override
    public final void removeAllViews() {
        if (this.flipper != null) this.flipper.removeAllViews();
    }
}
