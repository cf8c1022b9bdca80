/*
 * Shows one news teaser with a background image, title and summary, and opens its article through
 * the subclass when the view is tapped. The teaser comes from arguments or from updateUI. updateUI
 * always stores the teaser but draws only once containingView exists, so a teaser set before the
 * view is created is drawn by onCreateView.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.alvalix.shared.utils.imageprocessing.ImageLoadTimer;

public abstract class BaseNewsTeaserFragment extends Fragment {
    protected static final String ARG_TEASERDTO = "teaserDto";

    /**
     * The teaser drawn by updateUI; it stays null for a fragment made without arguments until
     * updateUI gives it one.
     */
    protected NewsTeaser mTeaserDto;
    /**
     * Set in onCreateView; while it is null, updateUI only stores the teaser.
     */
    protected View containingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTeaserDto = (NewsTeaser) getArguments().getSerializable(ARG_TEASERDTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containingView = inflater.inflate(R.layout.fragment_news_teaser, container, false);

        // Filled here on first creation and on recreation alike.
        if (mTeaserDto != null) {
            updateUI(mTeaserDto);
        }

        containingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the teaser current at click time, so a teaser swapped in by
                // updateUI opens its own article.
                openDetailsScreen(mTeaserDto.getArticleURL());
            }
        });
        return containingView;
    }
    public void updateUI(NewsTeaser dto) {
        mTeaserDto = dto;

        if (containingView != null && mTeaserDto != null) {
            ImageView backgroundImage = (ImageView) containingView.findViewById(R.id.backgroundImage);

            // An empty image URL shows the plain teaser background colour instead of loading an
            // image.
            boolean hasImage = !mTeaserDto.getImageUrl().isEmpty();

            if (hasImage) {
                // The timer is started before the load and passed as the Glide listener, which
                // receives the result of the load.
                ImageLoadTimer loadTimer = new ImageLoadTimer("News teaser").start();
                Glide.with(getActivity())
                        .load(mTeaserDto.getImageUrl())
                        .asBitmap()
                        .listener(loadTimer)
                        .centerCrop()
                        .into(backgroundImage);
            } else {
                backgroundImage.setImageResource(R.color.teaser_background);
            }

            updateText(R.id.summary, mTeaserDto.getSubtitle());
            updateText(R.id.title, mTeaserDto.getTitle());
        }
    }

    /**
     * Needs containingView, so it is only called once the view has been inflated.
     */
    public void updateText(int id, String content) {
        TextView textView = (TextView) containingView.findViewById(id);
        textView.setText(content);
    }

    /**
     * Subclasses decide how the article at the given URL is opened.
     */
    protected abstract void openDetailsScreen(String articleURL);
}
