/*
 * Inflates a fixed failure-message layout, with no data, analytics or state; passing false leaves
 * attaching the view to the fragment manager.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalix.shared.R;

public class FailureMessageFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_failure_message, container, false);
    }
}
