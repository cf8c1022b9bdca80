/*
 * Builds a horizontal ticker bar from the item_ticker layout, holding an icon, a message and a
 * navigation icon, with padding and a background colour set in code. setTickerCategory writes a
 * category's ticker text, underlined, into the message and sets the icon. Each of the three
 * constructors runs the same init.
 */
package com.alvalix.shared.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.utils.ScreenUtils;

public class TickerView extends LinearLayout {

    private TextView textView;
    private ImageView iconView;
    private ImageView navigationView;

    public TickerView(Context context) {
        super(context);
        init();
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        // Converts 4dp to pixels so that the padding is the same physical size on every screen
        // density. The same value is used on all four sides.
        final int padding = ScreenUtils.dpToPx(4f);

        setPadding(padding, padding, padding, padding);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.teaser_background));
        // A weight sum of 1 lets child weights in the layout act as fractions of the bar's width.
        setWeightSum(1f);

        // Inflating with this as the root attaches the layout's children to this view. The lookups
        // below therefore search this view.
        View inflatedView = inflate(getContext(), R.layout.item_ticker, this);

        iconView = (ImageView) inflatedView.findViewById(R.id.ticker_icon);
        textView = (TextView) inflatedView.findViewById(R.id.ticker_message);
        navigationView = (ImageView) inflatedView.findViewById(R.id.ticker_navigation_icon);

    }

    public void setTickerCategory(Category category) {
        // A null category leaves the text and the icon unchanged.
        if (category != null) {
            // set text
            String categoryTicker = category.getTickerText();

            // Null or empty ticker text keeps whatever message was shown before, though the icon
            // below is still set.
            if (!TextUtils.isEmpty(categoryTicker)) {
                SpannableString content = new SpannableString(categoryTicker);
                // The underline spans the whole string, from index 0 to its length.
                content.setSpan(new UnderlineSpan(), 0, categoryTicker.length(), 0);
                textView.setText(content);
            }

            iconView.setImageResource(R.drawable.icon_ticker);
        }
    }
}
