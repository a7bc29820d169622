/*
 * Binds a list of card entries to list rows. Each row shows the deal name and price, the voucher
 * code, the end date and an image loaded from a base URL. A row is inflated once and then reused:
 * its fixed labels are set only at inflation, while the card fields and click listeners are set
 * again on every bind. Clicking the image opens a full-screen viewer, and clicking the panel calls
 * whatever select listener is set at that moment.
 */
package nl.obbetix.custom.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.card.service.CardEntry;

public final class CardListAdapter extends BaseAdapter {

    /**
     * The list has no type parameter, and getCard casts each element to CardEntry, so an element
     * of any other type throws ClassCastException when its row is shown. No listener is set until
     * setListener is called.
     */
    public CardListAdapter(ArrayList cards, Context context, String imageBaseUrl) {
        listener = null;
        this.cards = cards;
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
    }

    public final CardEntry getCard(int index) {
        return (CardEntry)cards.get(index);
    }

    public final void setListener(CardSelectListener listener) {
        this.listener = listener;
    }

    public final int getCount() {
        return cards.size();
    }

    public final Object getItem(int position) {
        return getCard(position);
    }

    /**
     * The position also serves as the row id, so ids shift whenever the list changes.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row keeps the labels set when it was inflated, so only a new row needs them.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.cardListItem, parent, false);
            TextView textBarcode = (TextView)v.findViewById(ViewIds.barcodeLabel);
            textBarcode.setText(AppStrings.barcodeLabel);
            TextView textNumber = (TextView)v.findViewById(ViewIds.numberLabel);
            textNumber.setText(AppStrings.numberLabel);
        }
        TextView textClient = (TextView)v.findViewById(ViewIds.clientText);
        TextView textNumber = (TextView)v.findViewById(ViewIds.numberText);
        TextView textDate = (TextView)v.findViewById(ViewIds.dateText);
        ImageView cardImage = (ImageView)v.findViewById(ViewIds.cardImage);
        // The price is added only when it is non-null and non-empty. For example, name "Pizza"
        // with price "5,00" gives clientPrefix, a space, then "Pizza 5,00"; with no price the text
        // ends at the name.
        String suffix = "";
        if (getCard(position).getDeal().getPrice() != null && !getCard(position).getDeal().getPrice().equals(""))
            suffix = " ".concat(getCard(position).getDeal().getPrice());
        textClient.setText(AppStrings.clientPrefix.concat(" ").concat(getCard(position).getDeal().getProductName().concat(suffix)));
        textNumber.setText(getCard(position).getVoucherCode());
        // With no date, the date text is cleared.
        if (getCard(position).getDeal().getEndDate() != null) {
            Locale dutchLocale = new Locale("nl", "NL");
            String dutchDate = (new SimpleDateFormat("dd-MM-yyyy", dutchLocale)).format(getCard(position).getDeal().getEndDate());
            textDate.setText(dutchDate);
        } else {
            textDate.setText("");
        }
        // The image URL is the base URL joined with the deal's image path, and the bitmap is
        // loaded again on every bind. New listeners are made on each bind so that a recycled row
        // points at its current position.
        Bitmap bmImg = ImageLoader.loadBitmap(imageBaseUrl.concat(getCard(position).getDeal().getImage()));
        cardImage.setImageBitmap(bmImg);
        cardImage.setOnClickListener(new ImageClickListener(this, position));
        RelativeLayout cardPanel = (RelativeLayout)v.findViewById(ViewIds.cardPanel);
        cardPanel.setOnClickListener(new CardClickListener(this, position));
        return v;
    }

    String imageBaseUrl;
    Context context;
    private ArrayList cards;
    CardSelectListener listener;
}
